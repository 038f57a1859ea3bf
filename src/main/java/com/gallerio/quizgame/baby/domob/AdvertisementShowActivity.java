/*
 * Shows an ad screen after a quiz round, then a score dialog built from the correct-answer count
 * passed in the starting intent. onCreate wires the ad listener, the dialog buttons, a Handler on
 * the main thread and a Timer. Timer tasks run on the Timer's background thread and only post
 * messages, so the dialog work they trigger runs in handleMessage on the UI thread. The first task
 * fires after WAITINGFORADVERTISEMENT_TIMEINTERVAL, locks the layout and shows the score, unless
 * onReceivedFreshAd cancels it first and unlocks the layout instead. The dialog's buttons store a
 * retry flag in the activity result and finish.
 */
package com.gallerio.quizgame.baby.domob;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.domob.android.ads.DomobAdListener;
import cn.domob.android.ads.DomobAdView;

import java.util.Timer;
import java.util.TimerTask;

public class AdvertisementShowActivity extends Activity implements DomobAdListener {
	String TAG="=DEMO_DOMOB=";
	private DomobAdView adView;
	/**
	 * Stays 0 when the intent carries no extras, which calculateScore then rates below 9.
	 */
	int correctChoiceCounter=0;
	
	private Handler handler;
	Dialog scoreDialog;
	QuizGameLinearLayout quizLL;
	
	int activityWidth;
	int activityHeight;
	TextView caption;
	
	/**
	 * Timer for the wait-for-ad task; both onReceivedFreshAd and onDestroy cancel it.
	 */
	private Timer mTimer;
	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
    //Remove title
    requestWindowFeature(Window.FEATURE_NO_TITLE);
      // The title feature is requested before setContentView, since Android throws if window
      // features are requested after content is set.
      super.onCreate(savedInstanceState);
    setContentView(R.layout.advertisementdialog);
  
    
    //Get the correctChoiceCounter.
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
    	correctChoiceCounter=bundle.getInt(ConstantResouce.BUNDLE_CORRECTCHOICECOUNTER_STRING);
    }
	
    defineAdvertisementResource();
    
    //Init the dialog.
	scoreDialog = new Dialog(this);
    scoreDialog.setContentView(R.layout.scoredialog);
    scoreDialog.setTitle("成绩");
    scoreDialog.setCancelable(true);
    
    // Runs after the dialog has its layout, because it looks the buttons up in scoreDialog and
    // returns 0 without wiring them if scoreDialog is null.
    defineButtonClickEventonScoreDialog();
    
    quizLL = (QuizGameLinearLayout)findViewById(R.id.advertisement_ll);
    quizLL.setParentActivity(this);
    
    caption = (TextView)findViewById(R.id.caption);
    caption.setText("正在计算成绩...");
    
    // The Handler must exist before the timer is registered: with a 0 ms delay the task can run at
    // once on the Timer thread and calls handler.obtainMessage.
    defineThreadHandler();
    registerTimerTask();
	}
	
	//control landscape and portrait modes
	public void onConfigurationChanged(Configuration newConfig) {
		 super.onConfigurationChanged(newConfig);
				 
         //Save window size of the new orientation
         activityWidth = getWindowManager().getDefaultDisplay().getWidth();
         activityHeight = getWindowManager().getDefaultDisplay().getHeight();
	}
	
	private int defineAdvertisementResource()
	{
		DomobAdView adView = (DomobAdView)findViewById(R.id.domobAd);
		// Registers this activity for the ad callbacks below, which decide whether the score comes
		// from the timer or the layout is unlocked.
		adView.setAdListener(this);
		return 1;
	}
	
	private int defineButtonClickEventonScoreDialog()
	{
		if(scoreDialog==null)
		{
			return 0;
		}
		else
		{
			//Input the listener for the 'tryagain' button.
			View.OnClickListener tryAgainButtonListener = new View.OnClickListener() {
				
				// Dismisses before finish so the dialog is not left attached to a finishing
				// window; the result carries retry flag 1, and the exit button does the same with
				// flag 0.
				public void onClick(View v) {
					scoreDialog.dismiss();
					createReturnIntentWithFlag(1);
					finish();
				}
			};
			
			Button tryAgainButton = (Button)scoreDialog.findViewById(R.id.tryagain);
			tryAgainButton.setOnClickListener(tryAgainButtonListener);
			
			//Input the listener for the 'exit' button.
			View.OnClickListener exitButtonListener = new View.OnClickListener() {
				
				public void onClick(View v) {
					scoreDialog.dismiss();
					createReturnIntentWithFlag(0);
					finish();
				}
			};
			
			Button exitButton = (Button)scoreDialog.findViewById(R.id.exit);
			exitButton.setOnClickListener(exitButtonListener);
			return 1;
		}
	}
	
	/**
	 * Returns the flag for 0 or 1 after setResult with the layout id as result code and the flag
	 * under BUNDLE_RETRYFLAG_STRING; any other value sets no result and also returns 0.
	 */
	private int createReturnIntentWithFlag(int retryFlag)
	{
		if(retryFlag==1)
		{
			Intent intent=new Intent();
			Bundle bundle=new Bundle();
			bundle.putInt(ConstantResouce.BUNDLE_RETRYFLAG_STRING, 1);
    	
    	    intent.putExtras(bundle);
    	    setResult(R.layout.advertisementdialog,intent);
    	    return 1;
		}
		else if(retryFlag==0)
		{
			Intent intent=new Intent();
			Bundle bundle=new Bundle();
			bundle.putInt(ConstantResouce.BUNDLE_RETRYFLAG_STRING, 0);
    	
    	    intent.putExtras(bundle);
    	    setResult(R.layout.advertisementdialog,intent);
    	    return 0;
		}
		return 0;
	}
	
	protected void onDestroy() {
        super.onDestroy();
        // Stops a wait-for-ad task that has not run yet; cancelling a Timer that is already
        // cancelled has no effect, so the earlier cancel in onReceivedFreshAd causes no error
        // here.
        mTimer.cancel();
	}
	
	/**
	 * Fills the dialog, then acts on source: 0 shows it at once, 1 shows it after
	 * WAITINGFOREXIT_TIMEINTERVAL (4000 ms) through ShowScoreDialog2, and any other value only
	 * fills it. Returns 1 in every case.
	 */
	public int calculateScore(int source)
	{
		
		ImageView scoreImage = (ImageView)scoreDialog.findViewById(R.id.scorelogo);
    	TextView scoreRemark = (TextView)scoreDialog.findViewById(R.id.scoreremark);
    	
    	String msg="";
    	// Threshold of 9: a count of 8 gives the first message with the riprova image, while 9 or
    	// more gives the second with the win image.
    	if(correctChoiceCounter<9)
    	{
    		msg="你的成绩是"+correctChoiceCounter+"分，还要改进哦！";
    		Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),R.drawable.riprova,null);
    		scoreImage.setImageBitmap(bitmap);
    	}
    	  
    	else
    	{
    		msg="你的成绩是"+correctChoiceCounter+"分，非常优秀！";
    		Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),R.drawable.win,null);
    		scoreImage.setImageBitmap(bitmap);
    	}
    	scoreRemark.setText(msg);
    	if(source==0)
    	{
    		scoreDialog.show();
    	}
    	
    	//Start a new timer
    	if(source==1)
    	{
    		// A fresh Timer is needed because mTimer may already be cancelled by
    		// onReceivedFreshAd, and scheduling on a cancelled Timer throws.
    		Timer adTimer = new Timer();
            adTimer.schedule(new ShowScoreDialog2(), ConstantResouce.WAITINGFOREXIT_TIMEINTERVAL);
    	}
    	
	    return 1;
	}
	
	private int registerTimerTask()
	{
		//Set the timer to get or not feedback from advertisers
    	mTimer = new Timer();
    	mTimer.schedule(new ShowScoreDialog(), ConstantResouce.WAITINGFORADVERTISEMENT_TIMEINTERVAL);
        
    	return 1;
	}
	
	private int defineThreadHandler()
	{
		handler = new Handler() {
        	
            @Override  
            public void handleMessage(Message msg) {  
                  
                // Both TimerTask classes set threadID, so messages they send carry it; the id
                // selects the branch below.
                String threadID=msg.getData().getString("threadID");
            	//Use the thread id, to recognize the different thread.
            	
            	Log.i("MESSAGEHANDLER", "MESSAGEHANDLER, I am in");
            	
            	if(threadID.trim().equalsIgnoreCase(ConstantResouce.THREAD_TIMERTASK_ID))
            	{
            		Log.i("ShowScoreDialog", "ShowScoreDialog, I got the msg");
            		quizLL.setCanBeClicked(false);
            		
            		//Calculate the score, and show the score dialog.
            		calculateScore(0);
            	}
            	else if(threadID.trim().equalsIgnoreCase(ConstantResouce.THREAD_TIMERTASK_ID3))
            	{
            		// Delayed path from calculateScore(1). isFinishing guards the show, because
            		// the activity may be closing by the time the 4000 ms message arrives.
            		Log.i("ShowScoreDialog", "ShowScoreDialog, I got the msg");
            		//Show the score dialog.
                    if(!isFinishing())
                    	scoreDialog.show();
            	}
            }
        };
      return 1;  
	}
	
	//////////////////////////////////////////////////////////////////////////
	 @Override
	 public void onFailedToReceiveFreshAd(DomobAdView adView) 
	 {
	  // mTimer is left running, so the score dialog still comes from the timer path.
	  Log.d(TAG, "|||||"+" _____failedReceiveAd_____  "+"|||||  +adView.getId():"+adView.getId());
	  
	  //Hide the 'exit' button.
	  quizLL.setCanBeClicked(false);
	 }

	 /**
	  * Empty, yet required by DomobAdListener; landing-page events change nothing here.
	  */
	 @Override
	 public void onLandingPageClose() 
	 {
	 }

	 @Override
	 public void onLandingPageOpening() 
	 {
	 }

	 @Override
	 public void onReceivedFreshAd(DomobAdView adView) 
	 {
		 // Cancelling mTimer drops the wait-for-ad task if it has not run yet, so the score dialog
		 // is not shown automatically.
		 Log.i(TAG, "adView.getHeight():"+adView.getHeight());
		 
		//close the timer
	     mTimer.cancel();

		//Show the 'exit' button.
		 caption.setText("帮忙点击一下广告，马上告诉你成绩哦！~");
		 quizLL.setCanBeClicked(true);

	 }
	
	/**
	 * Runs on the Timer thread, touches no views, and only posts THREAD_TIMERTASK_ID to the
	 * UI-thread handler.
	 */
	class ShowScoreDialog extends TimerTask{
        public void run() {
              
            Message msg = handler.obtainMessage();  
            Bundle b = new Bundle();
            b.putString("threadID", ConstantResouce.THREAD_TIMERTASK_ID);
            b.putInt("returnCode", 100); 
            msg.setData(b);  
              
            Log.i("ShowScoreDialog", "ShowScoreDialog, I am sending msg");
            handler.sendMessage(msg);  
        }  
    } 
	
	/**
	 * Same pattern with THREAD_TIMERTASK_ID3, for which the handler only shows the dialog
	 * calculateScore already filled.
	 */
	class ShowScoreDialog2 extends TimerTask{
        public void run() {
              
            Message msg = handler.obtainMessage();  
            Bundle b = new Bundle();
            b.putString("threadID", ConstantResouce.THREAD_TIMERTASK_ID3);
            b.putInt("returnCode", 100); 
            msg.setData(b);  
              
            Log.i("ShowScoreDialog", "ShowScoreDialog, I am sending msg");
            handler.sendMessage(msg);  
        }  
    } 
	
}
