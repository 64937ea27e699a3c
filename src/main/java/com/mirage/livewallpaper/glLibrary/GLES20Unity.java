/*
 * Hands each GLSurfaceView callback, which runs on the GL thread, straight to the Unity player, so
 * surface setup, resizing and every frame happen there.
 */
package com.mirage.livewallpaper.glLibrary;

import android.opengl.GLSurfaceView;

import com.unity3d.player.UnityPlayer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

// The renderer: the Unity player draws on the GL thread.
public class GLES20Unity implements GLSurfaceView.Renderer
{
	private UnityPlayer player;

	public GLES20Unity(UnityPlayer player, int glesVersion) {
		this.player = player;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		player.surfaceCreated();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		player.surfaceChanged(width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		player.drawFrame();
	}

	/**
	 * This is a static send, so it needs no player or GL thread and passes the given text to the
	 * camera's PauseMediaVolume.
	 */
	public void PauseMediaVolume(String value) {
		UnityPlayer.UnitySendMessage("Main Camera", "PauseMediaVolume", value);
	}
}
