/*
 * Holds integer handles for thirteen raw resources, numbered one apart from 2114715648
 * (accelerate_json) to 2114715660 (wifi_optimize).
 */
package com.obtarel.server.ctsshift;

public final class R$raw {
  public static final int accelerate_json = 2114715648;
  
  public static final int douyin = 2114715649;
  
  public static final int drainage = 2114715650;
  
  public static final int kuaishou = 2114715651;
  
  public static final int notification = 2114715652;
  
  /**
   * phone_detect (2114715653) and phone_drain (2114715654) share names with R$string entries at
   * 2114781303 and 2114781305. A string lookup must use those other values.
   */
  public static final int phone_detect = 2114715653;
  
  public static final int phone_drain = 2114715654;
  
  public static final int receiver = 2114715655;
  
  public static final int rubbish = 2114715656;
  
  /**
   * speaker (2114715657) and speaker_cleaning (2114715658) are adjacent but separate resources.
   */
  public static final int speaker = 2114715657;
  
  public static final int speaker_cleaning = 2114715658;
  
  public static final int wechat = 2114715659;
  
  public static final int wifi_optimize = 2114715660;
}
