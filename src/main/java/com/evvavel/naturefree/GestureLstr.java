/*
 * Drives the scene camera from scroll gestures: onScroll moves one stored offset, clamps it to
 * 0..1 and sends it as text, but only after setEnabled(true).
 */
package com.evvavel.naturefree;

import android.content.res.Resources;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.unity3d.player.UnityPlayer;

// Swipe emulation: while enabled, a horizontal drag moves the camera by 1 for the screen's width.
public class GestureLstr extends GestureDetector.SimpleOnGestureListener
{
	private boolean enabled = false;
	private float offset = 0.5f;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (!enabled)
			return false;
		// distanceX is the old x minus the new x, so on a 320 px screen a drag from 300 to 200
		// gives 0.5 + 100/320 = 0.8125.
		offset += distanceX / Resources.getSystem().getDisplayMetrics().widthPixels;
		offset = Math.max(0f, Math.min(1f, offset));
		UnityPlayer.UnitySendMessage("Main Camera", "SetCamOffset", String.valueOf(offset));
		return true;
	}
}
