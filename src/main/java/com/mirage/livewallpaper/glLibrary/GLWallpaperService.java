/*
 * Lets a wallpaper engine drive a GLSurfaceView that is never attached to a window; the view takes
 * the engine's SurfaceHolder, so its GL thread renders onto the wallpaper. Callers set the context
 * factory and config chooser before setRenderer, and setRenderMode only after it, as GLSurfaceView
 * requires. Visibility then pauses and resumes the GL thread.
 */
package com.mirage.livewallpaper.glLibrary;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

// A WallpaperService whose engines draw with a GL thread on the engine's own SurfaceHolder.
public abstract class GLWallpaperService extends WallpaperService
{
	public class GLEngine extends Engine
	{
		// Never shown: its GL thread draws on the engine's surface, whose holder calls it back.
		class GLView extends GLSurfaceView
		{
			GLView(Context context) {
				super(context);
			}

			@Override
			public SurfaceHolder getHolder() {
				// GLSurfaceView's own constructor also calls this to register the view as the
				// holder's callback, and the engine's holder already exists by then.
				return getSurfaceHolder();
			}

			@Override
			protected void onDetachedFromWindow() {
				super.onDetachedFromWindow();
			}
		}

		private GLView view;

		public GLEngine(GLWallpaperService service) {
			view = new GLView(service);
		}

		public void setEGLContextFactory(GLSurfaceView.EGLContextFactory factory) {
			view.setEGLContextFactory(factory);
		}

		public void setEGLConfigChooser(GLSurfaceView.EGLConfigChooser chooser) {
			view.setEGLConfigChooser(chooser);
		}

		public void setRenderer(GLSurfaceView.Renderer renderer) {
			view.setRenderer(renderer);
		}

		public void setRenderMode(int mode) {
			view.setRenderMode(mode);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			if (visible)
				view.onResume();
			else
				view.onPause();
		}

		@Override
		public void onDestroy() {
			// Ends the GL thread.
			view.onDetachedFromWindow();
		}
	}
}
