package app.event

import adhooks.AdsEventListener

/**
 * Makes the listener registered with the ad SDK for its lock-screen pages. It carries the event
 * name a skip click on those pages reports and the logo they show.
 */
object EventListenerFactory {

    fun create(skipClickEvent: String, logoRes: Int): AdsEventListener {
        return LockScreenEventListener(skipClickEvent, logoRes)
    }

    class LockScreenEventListener(val skipClickEvent: String, val logoRes: Int) : AdsEventListener
}
