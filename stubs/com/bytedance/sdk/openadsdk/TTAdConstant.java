/*
 * Stand-in for the CSJ ad SDK (not served by any registry here): only what the library calls.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public enum RitScenes {
        CUSTOMIZE_SCENES, GAME_GIFT_BONUS
    }
}
