/*
 * Shake-module config keys under "attrs/" for trial, password checking, voiceprint recognition,
 * shake-to-prize, and the title and brief text, added to those of ModuleData.
 */
package com.zenbefen.android.factory.constants;

public class ShakeRadiovisorModuleData extends ModuleData {
    public static final String hasTry = "attrs/hasTry";

    public static final String needVerifyPassword = "attrs/needVerifyPassword";

    public static final String hasVoiceprintRecognition = "attrs/hasVoiceprintRecognition";

    public static final String isShakeTurnPrize = "attrs/isShakeTurnPrize";

    public static final String shake_title = "attrs/shake_title";

    public static final String shake_brief = "attrs/shake_brief";

}
