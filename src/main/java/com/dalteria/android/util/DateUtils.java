/*
 * Turns server time strings of the form yyyy-MM-dd HH:mm:ss, with an optional T between date and
 * time, into display text, and grabs one frame from a video file. Both time formatters first
 * replace every T with a space and parse the result in the device's default time zone. The frame
 * grabber is independent of them.
 */
package com.dalteria.android.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class DateUtils{

	/**
	 * The label depends on elapsed milliseconds. Under 1 minute it is a fixed label. Under 30
	 * minutes it is whole minutes plus a suffix. Under 1 hour it is a fixed label. Under 12 hours
	 * it is whole hours plus a suffix. Under 24 hours it is 12 plus that suffix. Otherwise it is
	 * the date. Example: 95 minutes ago gives 95 / 60 = 1 hour. A future time gives a negative
	 * difference and takes the first branch.
	 */
	public static String formatRelativeTime(String time) throws ParseException {
		 String YY_MM_DD_HH_mm_ss = "yyyy-MM-dd HH:mm:ss";
		 String dateStr = time.replace("T", " ");
		 SimpleDateFormat sdf = new SimpleDateFormat(YY_MM_DD_HH_mm_ss);
		 Date sourceDate = sdf.parse(dateStr);
		 Date now = new Date();
		 long sourceTimes = sourceDate.getTime();
		 long nowTimes = now.getTime();
		 long interval = 0;

		 if (nowTimes - sourceTimes < 1000 * 60) {
			 return "\u521a\u521a";
		 } else if ((interval = nowTimes - sourceTimes) < 1000 * 60 * 30) {
			 return Long.toString(interval / 1000 / 60) + "\u5206\u949f\u524d";
		 } else if ((interval = nowTimes - sourceTimes) < 1000 * 60 * 60) {
			 return "\u534a\u5c0f\u65f6\u524d";
		 } else if ((interval = nowTimes - sourceTimes) < 1000 * 60 * 60 * 12) {
			 return Long.toString(interval / 1000 / 60 / 60) + "\u5c0f\u65f6\u524d";
		 } else if ((interval = nowTimes - sourceTimes) < 1000 * 60 * 60 * 24) {
			 return "12\u5c0f\u65f6\u524d";
		 } else {
			 // YYYY-MM-dd HH:mm:ss
			 Calendar sourceCalendar = Calendar.getInstance();
			 sourceCalendar.setTime(sourceDate);
			 Calendar nowCalendar = Calendar.getInstance();
			 nowCalendar.setTime(now);
			 boolean isSameYear = sourceCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR);
			 if (isSameYear) {
				 return dateStr.substring(5, 11);
			 } else {
				 return dateStr.substring(0, 11);
			 }
		 }
	}
	
	public static String formatShortTime(String time) throws ParseException {
		 String YY_MM_DD_HH_mm_ss = "yyyy-MM-dd HH:mm:ss";
		 String dateStr = time.replace("T", " ");
		 SimpleDateFormat sdf = new SimpleDateFormat(YY_MM_DD_HH_mm_ss);
		 Date sourceDate = sdf.parse(dateStr);
		 Date now = new Date();
		 long sourceTimes = sourceDate.getTime();
		 long nowTimes = now.getTime();
		 
		 // The parse above still runs, so a malformed string throws ParseException. A valid one is
		 // cut to its first 16 characters, yyyy-MM-dd HH:mm, which drops the seconds.
		 return dateStr.substring(0, 16);
	}
	
	 /**
	  * Any exception is printed and rethrown as a Throwable carrying the original message. The
	  * finally block releases the retriever on both the success and failure paths.
	  */
	 public static Bitmap extractVideoFrame(String videoPath) throws Throwable{  
		 MediaMetadataRetriever mmr = null;  
		 try {  
			 mmr = new MediaMetadataRetriever();  
			 if (Build.VERSION.SDK_INT >= 14) {  
				 mmr.setDataSource(videoPath, new HashMap<String, String>());  
			 } else {  
				 mmr.setDataSource(videoPath);  
			 }  
			 return mmr.getFrameAtTime();  
		 } catch (Exception e) {  
			 e.printStackTrace();  
			 throw new Throwable("Exception in retriveVideoFrameFromVideo(String videoPath)" + e.getMessage());  

		 } finally {  
			 if (mmr != null) {  
				 mmr.release();  
			 }  
		 }  
	 } 
	

}
