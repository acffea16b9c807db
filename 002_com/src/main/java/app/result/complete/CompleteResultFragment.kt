/*
 * Shows two strings in a result layout and opens DetectResultActivity when the recommendation text
 * is tapped. newInstance stores the strings in the arguments Bundle, onCreate reads them back, and
 * onCreateView inflates the layout and calls bindViews to fill the text views.
 */
package app.result.complete

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.obtarel.server.ctsshift.R
import com.obtarel.server.ctsshift.function.common.CompleteOutRecommendType
import com.obtarel.server.ctsshift.function.detect.DetectResultActivity

class CompleteResultFragment : Fragment() {
    private var description: String? = null
    private var rightDescription: String? = null
    private var recommendType: CompleteOutRecommendType = CompleteOutRecommendType.NONE
    /**
     * Set only in onCreateView, so calling bindViews or openDetectResult before the view exists
     * throws UninitializedPropertyAccessException.
     */
    lateinit var rootView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = arguments
        if (args != null) {
            // A missing key gives null, and a null text leaves that TextView empty.
            description = args.getString(KEY_DESC)
            rightDescription = args.getString(KEY_RIGHT_DESC)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val inflaterContext = LayoutInflater.from(context)

        rootView = inflaterContext.inflate(R.layout.fragment_detect_result, container, false)
        bindViews()

        return rootView
    }

    fun bindViews() {
        rootView.findViewById<TextView>(R.id.description).text = description
        rootView.findViewById<TextView>(R.id.right_description).text = rightDescription

        val recommendTextView = rootView.findViewById<TextView>(R.id.tv_content_des)
        recommendTextView.setOnClickListener { view -> openDetectResult(view) }
    }

    private fun openDetectResult(view: View) {
        startActivity(Intent(rootView.context, DetectResultActivity::class.java))
    }

    companion object {
        private const val KEY_DESC = "desc"
        private const val KEY_RIGHT_DESC = "right_desc"

        /**
         * The strings travel in the arguments Bundle because the system restores it when it
         * re-creates the fragment, which a constructor parameter would not survive.
         */
        @JvmStatic
        fun newInstance(description: String?, rightDescription: String?): CompleteResultFragment {
            val fragment = CompleteResultFragment()
            val args = Bundle()
            args.putString(KEY_DESC, description)
            args.putString(KEY_RIGHT_DESC, rightDescription)
            fragment.arguments = args

            return fragment
        }
    }
}
