/*
 * Asks EGL for every config that can render GLES 2, walks them in EGL's order and returns the
 * first whose six attributes suit the constructor's sizes.
 */
package com.mirage.livewallpaper.glLibrary;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

// Picks a GLES 2 config with exactly the given colour sizes and at least the given depth and stencil.
public class ConfigChooser implements GLSurfaceView.EGLConfigChooser
{
	/**
	 * The indexes line up with sizes; the first four are compared exactly, and depth and stencil
	 * only as minimums.
	 */
	private static final int[] NAMES = {EGL10.EGL_RED_SIZE, EGL10.EGL_GREEN_SIZE, EGL10.EGL_BLUE_SIZE,
			EGL10.EGL_ALPHA_SIZE, EGL10.EGL_DEPTH_SIZE, EGL10.EGL_STENCIL_SIZE};
	private int[] sizes;

	public ConfigChooser(int r, int g, int b, int a, int depth, int stencil) {
		sizes = new int[] {r, g, b, a, depth, stencil};
	}

	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		int[] attribs = {EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE};
		int[] count = new int[1];
		// With a null array and size 0, this call only fills count, which sizes the array for the
		// second call.
		egl.eglChooseConfig(display, attribs, null, 0, count);
		EGLConfig[] configs = new EGLConfig[count[0]];
		egl.eglChooseConfig(display, attribs, configs, count[0], count);
		int[] value = new int[1];
		for (EGLConfig config : configs) {
			boolean fits = true;
			for (int i = 0; i < NAMES.length; i++) {
				egl.eglGetConfigAttrib(display, config, NAMES[i], value);
				// With sizes 8,8,8,0,16,0, a config with 8,8,8,0 colour and 24 depth fits, but one
				// with 8 alpha does not.
				fits &= i < 4 ? value[0] == sizes[i] : value[0] >= sizes[i];
			}
			if (fits)
				return config;
		}
		throw new IllegalArgumentException("No EGL config fits");
	}
}
