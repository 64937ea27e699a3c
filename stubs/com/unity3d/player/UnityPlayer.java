// Stand-in for the Unity player: Unity is an engine this machine lacks. It runs no scene: it logs
// each call under the tag "Unity", so a run shows what reached the scene, and draws a plain clear.
package com.unity3d.player;

import android.content.Context;
import android.opengl.GLES20;
import android.os.Bundle;
import android.util.Log;

public class UnityPlayer
{
	public static final String TAG = "Unity";
	private final Bundle settings = new Bundle();

	public UnityPlayer(Context context) {
		Log.i(TAG, "created");
	}

	public Bundle getSettings() {
		return settings;
	}

	public void pause() {
		Log.i(TAG, "pause");
	}

	public void resume() {
		Log.i(TAG, "resume");
	}

	public void quit() {
		Log.i(TAG, "quit");
	}

	/**
	 * Here this only logs; Unity's version delivers the message to the named object's method in
	 * the running scene.
	 */
	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i(TAG, gameObject + "." + method + "(" + message + ")");
	}

	public void surfaceCreated() {
		GLES20.glClearColor(0f, 0.5f, 0f, 1f);
	}

	public void surfaceChanged(int width, int height) {
		GLES20.glViewport(0, 0, width, height);
	}

	public void drawFrame() {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
	}
}
