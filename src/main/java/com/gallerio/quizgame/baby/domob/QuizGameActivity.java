/*
 * Runs a picture quiz round: onCreate binds the image and four radio buttons, then tryAgain resets
 * the counters, builds a pool of item IDs from the database row count and calls getNextQuiz for
 * the first question. getNextQuiz draws an item ID without replacement and loads its names through
 * retrieveQuizGameItemInfo into the temp fields. It shows the drawable named by the English name
 * and spreads the Chinese name plus three other items' names over button slots drawn from a pool
 * of 1 to 4. Each answer updates correctChoiceCounter and either loads the next quiz or, after
 * ConstantResouce.MAX_COUNT_PERROUND quizzes, starts AdvertisementShowActivity, whose returned
 * retry flag restarts the round or finishes the activity.
 */
package com.gallerio.quizgame.baby.domob;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;

public class QuizGameActivity extends Activity {
	String TAG = "=DEMO_DOMOB=";
	int activityWidth, activityHeight;
	
	ImageView itemImageView;
	RadioButton choice1RadioButton, choice2RadioButton, choice3RadioButton, choice4RadioButton;
	RadioGroup choiceRadioGroup;
	
	String currentItemName_cn = "", currentItemName_en = "";
	/**
	 * Filled as a side effect of retrieveQuizGameItemInfo and read by getNextQuiz right after each
	 * call, so every lookup overwrites the previous item's names.
	 */
	String tempItemName_cn = "", tempItemName_en = "";
	/**
	 * ID pools stored as decimal strings: indices_item holds the row IDs not yet asked this round,
	 * indices_choice the button slots 1 to 4 still free for the current quiz, and bufferIndices a
	 * per-quiz copy of indices_item that the wrong answers are drawn from.
	 */
	ArrayList<String>  indices_item = null, indices_choice = null, bufferIndices = null;
    /**
     * counter is how many quizzes have been shown this round; currentCorrectChoiceIndex is the
     * 1-based slot holding the right answer, compared against the slot the player taps.
     */
    int counter = 0, currentCorrectChoiceIndex = 0, correctChoiceCounter = 0;
    ImageView img = null;
    
    /*audio*/
    MediaPlayer mediaPlayerBackground;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.main);
		itemImageView = (ImageView) this.findViewById(R.id.itemimage);
		choice1RadioButton = (RadioButton) this.findViewById(R.id.choice1);
		choice2RadioButton = (RadioButton) this.findViewById(R.id.choice2);
		choice3RadioButton = (RadioButton) this.findViewById(R.id.choice3);
		choice4RadioButton = (RadioButton) this.findViewById(R.id.choice4);
		choiceRadioGroup = (RadioGroup) this.findViewById(R.id.choicegroup);
		//clear pre-selected choice
		choiceRadioGroup.clearCheck();
		//set title
		setTitle("儿童益智问答游戏");
		//show advertisement for other app
		showMarsAd();
		//define advertisement resource
		defineAdvertisementResource();
		//define media resource
		defineMediaResource();
		tryAgain();
		
		//add action listener
		RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener(){
				// Maps the checked button to slot 1 to 4 and unchecks it so the same button can be
				// picked again on the next quiz; an ID matching no button leaves the slot at 0,
				// which never equals a correct slot once getNextQuiz has set one.
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					int currentClickIndex = 0;
					if(checkedId == choice1RadioButton.getId()){
						choice1RadioButton.setChecked(false);
						currentClickIndex = 1;
					}
					if(checkedId == choice2RadioButton.getId()){
						choice2RadioButton.setChecked(false);
						currentClickIndex = 2;
					}
					if(checkedId == choice3RadioButton.getId()){
						choice3RadioButton.setChecked(false);
						currentClickIndex = 3;
					}
					if(checkedId == choice4RadioButton.getId()){
						choice4RadioButton.setChecked(false);
						currentClickIndex = 4;
					}
					if(currentClickIndex == currentCorrectChoiceIndex)
						correctChoiceCounter += 1;
					// The same clip plays on every answer, right or wrong.
					mediaPlayerBackground.start();
					// counter was already raised for the quiz on screen, so with a maximum of 10
					// the answer to quiz 10 goes to showAdvertisement instead of loading an
					// eleventh quiz.
					if(counter < ConstantResouce.MAX_COUNT_PERROUND)
						getNextQuiz();
					else{
						showAdvertisement();
					}
				}
		};
		choiceRadioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		activityWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		activityHeight = this.getWindowManager().getDefaultDisplay().getHeight();
	}
	
	
	/**
	 * Looks up one item by row ID and copies its Chinese and English names into the temp fields,
	 * returning 1 on success. It returns 0 when no cursor or no row comes back, and then the temp
	 * fields keep the previous item's names. Each path closes whatever it opened.
	 */
	int retrieveQuizGameItemInfo(int ID){
		QuizGameItemDbAdapter itemDB = new QuizGameItemDbAdapter(this);
		if(itemDB != null){
			itemDB.open();
    	    Cursor itemCursor = itemDB.getQuizGameItem(ID);
    	    if(itemCursor == null){
    	    	itemDB.close();
    	    	return 0;
    	    }
    	    else if(itemCursor.getCount() == 0){
    	    	itemCursor.close();
    	    	itemDB.close();
    	    	return 0;
    	    }
    	    if(itemCursor.getCount() > 0){
        	    itemCursor.moveToFirst();
        	    tempItemName_cn = itemCursor.getString(itemCursor.getColumnIndex(QuizGameItemDbAdapter.NAMEINCHINSE));
        	    tempItemName_en = itemCursor.getString(itemCursor.getColumnIndex(QuizGameItemDbAdapter.NAMEINENGLISH));
    	    }
    	    itemCursor.close();
  	    	itemDB.close();
    	    return 1;
		}
		return 0;
	}
	
	/**
	 * Fills the round's pool with the strings "1" up to the row count, so each entry names a real
	 * row only when the table's _id values are exactly 1 to that count; a count of 0 leaves the
	 * pool empty.
	 */
	int iniRandomNoListForQuizItems(){
		QuizGameItemDbAdapter itemDB = new QuizGameItemDbAdapter(this);
		if(itemDB != null){
			itemDB.open();
    	    long max =  itemDB.getQuizGameItemCount();
    	    itemDB.close();
    	    if(indices_item != null)
    	    	indices_item = null;
    	    indices_item = new ArrayList<String>();
    	    for(int c = 0; c < max; c ++){
				String s = (c+1) + "";
				indices_item.add(s);
			}
    	    return 1;
		}
		return 0;
	}
	
	/**
	 * Refilled before each quiz so the four slot draws in getNextQuiz give every button exactly
	 * one name.
	 */
	int iniRandomNoListForQuizChoices(){
	    if(indices_choice != null)
	    	indices_choice = null;
	    indices_choice = new ArrayList<String>();
	    for(int c = 0; c < 4; c ++){
			String s = (c+1) + "";
			indices_choice.add(s);
		}
    	return 1;
	}
	
	/**
	 * Picks a uniform index in [0, size) and removes that entry, so each ID comes out at most once
	 * per round; for example size 5 and Math.random() 0.62 give index 3. An empty pool makes get
	 * throw.
	 */
	int retrieveARandomItemNo(){
		int RandomItemIDinArray = (int)(indices_item.size()*Math.random());
		int RandomItemID = Integer.parseInt( indices_item.get(RandomItemIDinArray) );
		indices_item.remove(RandomItemIDinArray);
		return RandomItemID;
	}
	
	/**
	 * Same draw-and-remove on bufferIndices, so picking wrong answers never uses up IDs in the
	 * round's pool.
	 */
	int retrieveARandomItemNo2(){
		int RandomItemIDinArray = (int)(bufferIndices.size()*Math.random());
		int RandomItemID = Integer.parseInt( bufferIndices.get(RandomItemIDinArray) );
		bufferIndices.remove(RandomItemIDinArray);
		return RandomItemID;
	}
	
	int retrieveARandomChoiceNo(){
		int RandomChoiceIDinArray = (int)(indices_choice.size()*Math.random());
		int RandomChoiceID = Integer.parseInt( indices_choice.get(RandomChoiceIDinArray) );
		indices_choice.remove(RandomChoiceIDinArray);
		return RandomChoiceID;
	}
	
	int getNextQuiz(){
		//re-new a indices pool for choices
		iniRandomNoListForQuizChoices();
		// Raised before loading, so the title shows the 1-based number of the quiz now on screen.
		counter ++;
		setTitle("儿童益智问答游戏 " + counter + "/" + ConstantResouce.MAX_COUNT_PERROUND);
		//Get a random quiz item ID
		int reandomItemID = retrieveARandomItemNo();
		Log.i("RandomItemID","RandomItemID = "+reandomItemID);
		//Get info of this random item
		retrieveQuizGameItemInfo(reandomItemID);
		currentItemName_en = tempItemName_en;
		// Only a nonblank English name is looked up as a drawable in ConstantResouce.PACKAGEPATH;
		// otherwise the previous picture stays.
		if(! currentItemName_en.trim().equalsIgnoreCase("")){
			int resourceID=this.getResources().getIdentifier(currentItemName_en,"drawable",ConstantResouce.PACKAGEPATH);
			Log.i("currentItemName_en","currentItemName_en = "+currentItemName_en);
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),resourceID, null);
			itemImageView.setImageBitmap(bitmap);
		}
		//Randomly assign a choice No for current correct choice
		int choiceNo = retrieveARandomChoiceNo();
		if(choiceNo == 1){
			choice1RadioButton.setText(tempItemName_cn);
			currentCorrectChoiceIndex = 1;
		}
		if(choiceNo == 2){
			choice2RadioButton.setText(tempItemName_cn);
			currentCorrectChoiceIndex = 2;
		}
		if(choiceNo == 3){
			choice3RadioButton.setText(tempItemName_cn);
			currentCorrectChoiceIndex = 3;
		}
		if(choiceNo == 4){
			choice4RadioButton.setText(tempItemName_cn);
			currentCorrectChoiceIndex = 4;
		}
		//object choice 1
		bufferIndices = (ArrayList<String>) indices_item.clone();
		reandomItemID = retrieveARandomItemNo2();
		retrieveQuizGameItemInfo(reandomItemID);
		choiceNo = retrieveARandomChoiceNo();
		if(choiceNo == 1){
			choice1RadioButton.setText(tempItemName_cn);	
		}
		if(choiceNo == 2){
			choice2RadioButton.setText(tempItemName_cn);	
		}
		if(choiceNo == 3){
			choice3RadioButton.setText(tempItemName_cn);	
		}
		if(choiceNo == 4){
			choice4RadioButton.setText(tempItemName_cn);	
		}
		//object choice 2
		reandomItemID = retrieveARandomItemNo2();
		retrieveQuizGameItemInfo(reandomItemID);
		choiceNo = retrieveARandomChoiceNo();
		if(choiceNo == 1){
			choice1RadioButton.setText(tempItemName_cn);
		}
		if(choiceNo == 2){
			choice2RadioButton.setText(tempItemName_cn);
		}
		if(choiceNo == 3){
			choice3RadioButton.setText(tempItemName_cn);
		}
		if(choiceNo == 4){
			choice4RadioButton.setText(tempItemName_cn);
		}
		//object choice 3
		reandomItemID = retrieveARandomItemNo2();
		retrieveQuizGameItemInfo(reandomItemID);
		choiceNo = retrieveARandomChoiceNo();
		if(choiceNo == 1){
			choice1RadioButton.setText(tempItemName_cn);
		}
		if(choiceNo == 2){
			choice2RadioButton.setText(tempItemName_cn);
		}
		if(choiceNo == 3){
			choice3RadioButton.setText(tempItemName_cn);
		}
		if(choiceNo == 4){
			choice4RadioButton.setText(tempItemName_cn);
		}
		return 1;
	}
	
	//重载onKeyDown，实现点击BACK键提示退出游戏功能
	public boolean onKeyDown(int keyCode,KeyEvent event){
		boolean b = false;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Back opens a confirm dialog and consumes the key; only the positive button finishes
			// the activity, and the negative one just dismisses.
			new AlertDialog.Builder(this) 
			.setIcon(
			     android.R.drawable.ic_dialog_alert)
			     .setTitle("提示")
			     .setMessage("确认退出?")
			     .setPositiveButton("退出", new DialogInterface.OnClickListener(){
			    	 public void onClick(DialogInterface dialog, int which){
			    		 finish();
			    	 }
			     })
			     .setNegativeButton("取消",null)
			     .show();
			b = true;
		}
		else
			b = super.onKeyDown(keyCode,event);
		return b;
	}
	
	/**
	 * Starts a new round by zeroing the score and counters, rebuilding the item pool from the
	 * current row count and showing the first quiz; called from onCreate and when the result
	 * screen asks for a retry.
	 */
	private int tryAgain(){
		counter = 0;
		correctChoiceCounter = 0;
		currentCorrectChoiceIndex = 0;
		iniRandomNoListForQuizItems();
		getNextQuiz();
		return 1;
	}
	
	private int defineMediaResource(){
		// Loads the answer clip, then sets the music stream to its maximum volume and shows the
		// system volume UI.
		mediaPlayerBackground = MediaPlayer.create(this, R.drawable.test);
 	    /*Audio System Volumn Setting*/
	    AudioManager am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);  
	    am.setStreamVolume(AudioManager.STREAM_MUSIC, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC),AudioManager.FLAG_SHOW_UI);
		return 1;
	}
	
	 private int defineAdvertisementResource(){
		return 1;
	}
	
	protected void onDestroy(){
 	   super.onDestroy();
 	   // Releases the player created in defineMediaResource.
 	   mediaPlayerBackground.release();
	}
	
	protected void onResume(){
	 	super.onResume();
	   }

	/**
	 * Hands the round's correct-answer count to AdvertisementShowActivity; R.layout.main serves as
	 * the request code.
	 */
	private int showAdvertisement(){
		Intent i = new Intent(this , AdvertisementShowActivity.class );
		Bundle bundle_from_life365 = new Bundle();
		bundle_from_life365.putInt(ConstantResouce.BUNDLE_CORRECTCHOICECOUNTER_STRING, correctChoiceCounter);
		i.putExtras(bundle_from_life365);
        startActivityForResult(i,R.layout.main);  
		return 1;
	}
	
	//重载此函数完成从AdvertisementShowActivity接收从其传递回来的参数
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		if(data == null)
			Log.i("Life365Activity","return dat is null");
		else{
			Bundle bundle = data.getExtras();
			if (bundle == null)
				Log.i("Life365Activity","return bundle is null");
			else{
				 // Only a result code equal to R.layout.advertisementdialog is acted on. Flag 1
				 // starts a new round and 0 closes the game. A missing flag reads as 0 and
				 // finishes, and any other value does nothing.
				 if(resultCode == R.layout.advertisementdialog){
					 int retryFlag = bundle.getInt(ConstantResouce.BUNDLE_RETRYFLAG_STRING);				 
					 if(retryFlag == 1){
						 tryAgain();
					 }
					 if(retryFlag == 0){
						 finish(); 
					 }
				 }
			}
		}
	}
	
	private int showMarsAd(){
		// Makes the marsAd image open a web page through ACTION_VIEW on tap and starts its
		// background frame animation.
		img = (ImageView)findViewById(R.id.marsAd);
		View.OnClickListener onClickListener = new View.OnClickListener(){
           public void onClick(View v) {
			String URL = "http://www.sms-offers.example/sms.php";
			Intent intent = new Intent(Intent.ACTION_VIEW ,Uri.parse(URL));
			startActivity(intent);
           }
		};           		
		img.setOnClickListener(onClickListener);
        // Posted so the animation starts once the view is attached and laid out rather than during
        // onCreate.
        img.post(new Runnable() {
            public void run() {
               if(img != null){
                  AnimationDrawable frameAnimation = (AnimationDrawable)img.getBackground();
                  frameAnimation.start();
               }
            }
       });
		return 1;
	}
}
