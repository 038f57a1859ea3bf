package com.gallerio.quizgame.baby.domob;

public final class ConstantResouce {
	 //The constant variable defined here is used through out the project.
	 //Database 
	 static String LOCAL_DB_NAME="QuizGameDB";
	 /**
	  * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs.
	  */
	 static int LOCAL_DB_VERSION=1;
	 
	 static String QUIZGAMEITEM_TABLE_NAME="QuizGameItemTable";
	 
	 static int MAX_COUNT_PERROUND=10;
	 
	 //value
	 static String PACKAGEPATH="com.gallerio.quizgame.baby.domob";
	 
	 //Bundle
	 static String BUNDLE_RETRYFLAG_STRING="retryflag";
	 static String BUNDLE_CORRECTCHOICECOUNTER_STRING="correctchoicecounter";
	 
	 static long WAITINGFORADVERTISEMENT_TIMEINTERVAL=0;
	 /**
	  * 4*1000 = 4000 ms, the delay before the score dialog shows for source 1.
	  */
	 static long WAITINGFOREXIT_TIMEINTERVAL=4*1000;
	 
	 
	 //Handler thread id.
	 static String THREAD_TIMERTASK_ID="waitingforadvertisementtask";
	 /**
	  * The handler compares ids with trim() and equalsIgnoreCase, so the two ids must differ by
	  * more than case and spaces.
	  */
	 static String THREAD_TIMERTASK_ID3="waitingforexitAd";
	 
}
