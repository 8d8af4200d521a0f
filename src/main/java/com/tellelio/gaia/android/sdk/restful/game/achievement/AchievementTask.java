package com.tellelio.gaia.android.sdk.restful.game.achievement;

/**
 * The achievement sent by AchievementAPI.putCreateAchievementTask; Gson writes its fields as the
 * request body. The callers set none.
 */
public class AchievementTask {
}
