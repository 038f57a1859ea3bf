/*
 * A LinearLayout that, once given its AdvertisementShowActivity and while canBeClicked is set,
 * reports intercepted touch events to that activity as a score of 1.
 */
package com.gallerio.quizgame.baby.domob;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class QuizGameLinearLayout extends LinearLayout {
	AdvertisementShowActivity m_activity = null;
	boolean canBeClicked = false;
	Context m_ctx = null;
	public QuizGameLinearLayout(Context context, AttributeSet attrs) {
		super(context,attrs );
		m_ctx = context;
		
	}
	public QuizGameLinearLayout(Context context) {
		super(context);
		m_ctx = context;
	}
	
	public int setParentActivity(AdvertisementShowActivity activity){
		m_activity = activity;
		return 1;
	}
	
	/**
	 * Intercepts every touch by default, so children receive none. When clickable, it calls
	 * calculateScore(1) and lets the event through to the children. Every action of a gesture,
	 * such as down and up, takes the default branch and scores again, and setParentActivity must
	 * run before clicks are enabled.
	 */
	public boolean onInterceptTouchEvent(MotionEvent ev){
		boolean b = true;
		int action = ev.getAction();
		switch(action){
	 			default:
	 				Log.i("OWNER", "OWNER was clicked!");
	 				if(canBeClicked){
	 					m_activity.calculateScore(1);
	 					b = false;
	 				}
		}
		return b;
	}
	public boolean isCanBeClicked() {
		return canBeClicked;
	}
	public void setCanBeClicked(boolean canBeClicked) {
		this.canBeClicked = canBeClicked;
	}

}
