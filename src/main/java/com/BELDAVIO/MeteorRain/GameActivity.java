/*
 * Runs a three-lane dodging game. The activity reads the chosen skin from the "skin" preferences,
 * adds one of six custom views that differ only in the player drawable, loads the stored best
 * score and loops background music. Each view is its own game loop: onDraw advances a time
 * counter, spawns obstacles in random lanes, moves them down, checks for a collision with the
 * player, scores passed obstacles and calls invalidate to schedule the next frame. Taps on the
 * left or right half of the view move the player one lane. The views share the activity's
 * highscore field and "sp" preferences; a collision writes "hs" and "score" there and finishes the
 * activity.
 */
package com.BELDAVIO.MeteorRain;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class GameActivity extends AppCompatActivity {

	private Timer _timer = new Timer();

	private LinearLayout main_linear;

	/**
	 * Best score as a double, shared by whichever game view is shown. It is loaded from "hs" in
	 * initializeLogic, raised during play when a view's score passes it, and written back
	 * truncated to int only when a collision ends the run.
	 */
	private double highscore = 0;
	/**
	 * Preferences file "sp": holds "hs" (best score) and "score" (this run's score), both stored
	 * as strings.
	 */
	private SharedPreferences sp;
	/**
	 * One builder is reused for every back press; onBackPressed sets its title, message and both
	 * buttons again each time before creating a new dialog from it.
	 */
	private AlertDialog.Builder exit;
	private Intent intent = new Intent();
	/**
	 * Background music: created and started in initializeLogic, paused in onPause and onStop,
	 * released in onDestroy.
	 */
	private MediaPlayer bg;
	private Intent exit_game = new Intent();
	private TimerTask loading_lvl;
	private Intent end_game = new Intent();
	/**
	 * Preferences file "skin": its "skin" string picks which game view initializeLogic builds.
	 */
	private SharedPreferences skin;

	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.game);
		FirebaseApp.initializeApp(this);
		// initialize must run after setContentView, because findViewById looks in that layout. It
		// must also run before initializeLogic, which uses main_linear, sp and skin.
		initialize(_savedInstanceState);
		initializeLogic();
	}

	private void initialize(Bundle _savedInstanceState) {
		main_linear = findViewById(R.id.main_linear);
		sp = getSharedPreferences("sp", Activity.MODE_PRIVATE);
		exit = new AlertDialog.Builder(this);
		skin = getSharedPreferences("skin", Activity.MODE_PRIVATE);
	}

	private void initializeLogic() {
		// Music starts before the skin check, so it plays even when the skin is unknown and no
		// game view is added.
		bg = MediaPlayer.create(getApplicationContext(), R.raw.game_bg);
		bg.setLooping(true);
		bg.start();
		// A missing key reads as the empty default, which matches none of the six branches and
		// ends in the error message at the bottom of this chain.
		if (skin.getString("skin", "").equals("blue")) {
			GameView gameview = new GameView(this);
			main_linear.addView(gameview);
			// An empty or missing "hs" means no best score yet. Any other value goes to
			// Double.parseDouble, which throws NumberFormatException on a non-numeric string. Each
			// branch below repeats this same load.
			if (sp.getString("hs", "").equals("")) {
				highscore = 0;
			} else {
				highscore = Double.parseDouble(sp.getString("hs", ""));
			}
			_extra("");
		} else {
			if (skin.getString("skin", "").equals("red")) {
				GameRedView gameredview = new GameRedView(this);
				main_linear.addView(gameredview);
				if (sp.getString("hs", "").equals("")) {
					highscore = 0;
				} else {
					highscore = Double.parseDouble(sp.getString("hs", ""));
				}
				_extra2();
			} else {
				if (skin.getString("skin", "").equals("yellow")) {
					GameYellowView gameyellowview = new GameYellowView(this);
					main_linear.addView(gameyellowview);
					if (sp.getString("hs", "").equals("")) {
						highscore = 0;
					} else {
						highscore = Double.parseDouble(sp.getString("hs", ""));
					}
					_extra_yellow();
				} else {
					if (skin.getString("skin", "").equals("green")) {
						GameGreenView gamegreenview = new GameGreenView(this);
						main_linear.addView(gamegreenview);
						if (sp.getString("hs", "").equals("")) {
							highscore = 0;
						} else {
							highscore = Double.parseDouble(sp.getString("hs", ""));
						}
						_extra_green();
					} else {
						if (skin.getString("skin", "").equals("pink")) {
							GamePinkView gamepinkview = new GamePinkView(this);
							main_linear.addView(gamepinkview);
							if (sp.getString("hs", "").equals("")) {
								highscore = 0;
							} else {
								highscore = Double.parseDouble(sp.getString("hs", ""));
							}
							_extra_pink();
						} else {
							if (skin.getString("skin", "").equals("full")) {
								GameFullView gamefullview = new GameFullView(this);
								main_linear.addView(gamefullview);
								if (sp.getString("hs", "").equals("")) {
									highscore = 0;
								} else {
									highscore = Double.parseDouble(sp.getString("hs", ""));
								}
								_extra_full();
							} else {
								// Reached for any skin value other than the six handled ones; the
								// screen then stays without a game view while the music keeps
								// playing.
								SketchwareUtil.showMessage(getApplicationContext(), "Ошибка! Невозможно загрузить скин!");
							}
						}
					}
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}

	@Override
	public void onBackPressed() {
		exit.setTitle("Выйти?");
		exit.setMessage("Вы действительно хотите выйти в меню?");
		// Yes opens MenuActivity and finishes this one. Nothing is written to "sp" on this path,
		// because only the collision check in the views stores hs and score.
		exit.setPositiveButton("Да", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface _dialog, int _which) {
				exit_game.setClass(getApplicationContext(), MenuActivity.class);
				startActivity(exit_game);
				finish();
			}
		});
		// No does nothing here; the AlertDialog button dismisses the dialog by itself.
		exit.setNegativeButton("Нет", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface _dialog, int _which) {

			}
		});
		exit.create().show();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Music stops whenever the activity leaves the foreground; the second pause in onStop
		// leaves an already paused player paused.
		bg.pause();
	}

	@Override
	public void onStop() {
		super.onStop();
		bg.pause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		_timer.cancel();
		// release frees the player, so bg must not be touched after this point.
		bg.release();
	}

	private void _extra(final String _phizika) {
	}
	
	
	private void _extra2() {
	}
	
	
	private void _extra_yellow() {
		
	}
	
	
	private void _extra_green() {
		
	}
	
	
	private void _extra_pink() {
		
	}
	
	
	private void _extra_full() {
		
	}
	
	/**
	 * Draws and runs one game. The player sprite sits at the bottom in one of three lanes and
	 * obstacles fall from above. Each onDraw both advances and renders the state, then requests
	 * the next frame, so game pace is tied to how often the system redraws.
	 */
	public class GameView extends View {
		
		/**
		 * Pixels added to time per frame on top of the base 10. It is recomputed as score/8 + 1,
		 * so scores 0..7 give 1, 8..15 give 2 and 16 gives 3.
		 */
		private int speed = 1;
		/**
		 * Frame clock in pixels: it grows by 10+speed per frame, and an obstacle's distance fallen
		 * is time minus its startTime.
		 */
		private int time = 0;
		private int score = 0;
		/**
		 * Player lane, kept between 0 and 2 by onTouchEvent.
		 */
		private int myCarPosition = 0;
		
		/**
		 * Live obstacles, each a map with "lane" (a boxed Integer 0..2) and "startTime" (the time
		 * value at spawn). The int casts below depend on those types.
		 */
		private ArrayList<HashMap<String, Object>> otherCars = new ArrayList<>();
		/**
		 * Size captured at the start of each onDraw. onTouchEvent reads viewWidth, which stays 0
		 * until the first frame has been drawn.
		 */
		int viewWidth=0;
		int viewHeight=0;
		
		private Paint myPaint;
		@Override
		protected void onDraw(Canvas canvas){
			
			this.viewWidth=this.getMeasuredWidth();
			this.viewHeight=this.getMeasuredHeight();
			
			// Spawn test. The window [0, speed+10) is exactly as wide as one frame's step of
			// 10+speed, so while speed holds still, one frame lands in it per 700 units. With
			// speed 1, time 0 spawns, 11, 22 ... 693 miss, and 704 spawns because 704 % 700 = 4 <
			// 11.
			if (this.time%700<this.speed+10){
				HashMap<String,Object> newCar = new HashMap<>();
				newCar.put("lane",(getRandom(0, 2)));
				newCar.put("startTime",(this.time));
				this.otherCars.add(newCar);
			}
			this.time+=10+this.speed;
			
			// Sizes scale with the view. At a width of 1080, carWidth is 216 and carHeight 226,
			// while each lane is 360 wide and starts 72 pixels (width/15) in.
			int carWidth=this.viewWidth/5;
			int carHeight=carWidth+10;
			
			this.myPaint.setStyle(Paint.Style.FILL);
			
			// Player Picture
			Drawable car = getResources().getDrawable(R.drawable.blue);
			// Player rectangle: lane start plus width/15, inset 25 pixels on each side, with its
			// bottom 2 pixels above the view's bottom. Lane 1 at 1080 by 1920 gives left 457, top
			// 1692, right 623 and bottom 1918.
			car.setBounds(this.myCarPosition*this.viewWidth/3+this.viewWidth/15+25,this.viewHeight-2-carHeight,this.myCarPosition*this.viewWidth/3+this.viewWidth/15+carWidth-25,this.viewHeight-2);
			car.draw(canvas);
			
			myPaint.setColor(Color.GREEN);
			for(int si=0;si<this.otherCars.size();si++){
				// Lane is 0 to 2 (getRandom is inclusive at both ends), times the lane width.
				int laneX=((int)(this.otherCars.get(si).get("lane")))*this.viewWidth/3;
				int currentPosition=laneX+this.viewWidth/15;
				// ypos is the obstacle's bottom edge. On its first frame it is 10+speed, so an
				// obstacle starts almost entirely above the view and enters as it falls.
				int ypos=this.time-((int)(this.otherCars.get(si).get("startTime")));
				
				// Object Picture
				Drawable obj = getResources().getDrawable(R.drawable.block,null);
				obj.setBounds(currentPosition+25,ypos-carHeight,currentPosition+carWidth-25,ypos);
				obj.draw(canvas);
				
				// Hit test: the same lane, and the obstacle's bottom edge strictly inside the
				// player's vertical span (1692 < ypos < 1918 in the example above). On a hit, both
				// scores are committed synchronously as strings and the activity is asked to
				// finish.
				if ((int)(this.otherCars.get(si).get("lane"))==this.myCarPosition && ypos>this.viewHeight-2-carHeight && ypos<this.viewHeight-2){
					sp.edit().putString("hs",String.valueOf((int)(highscore))).commit();
					sp.edit().putString("score",String.valueOf(score)).commit();
					finish();
				}
				// The obstacle counts as passed only once its top edge (ypos-carHeight) is below
				// the view. Each one removed this way adds one point, and the next one, which moves
				// into its index, is still drawn and checked this frame.
				if (ypos>this.viewHeight+carHeight){
					this.otherCars.remove(si);
					si--;
					this.score++;
					this.speed=Math.abs(this.score/8)+1;
					if (this.score>highscore)
					highscore=this.score;
				}
			}
			
			myPaint.setColor(Color.WHITE);
			myPaint.setTextSize(40);
			// Score and speed are drawn at fixed pixel positions with 40-pixel text, not scaled to
			// the screen size.
			canvas.drawText("Счет: ".concat(String.valueOf(score)),80,80,myPaint);
			canvas.drawText("Скорость: ".concat(String.valueOf(speed)),380,80,myPaint);
			// Requesting a redraw from inside onDraw keeps the loop running. Without it, frames
			// would only come from touches.
			invalidate();
		}
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// getAction is compared without masking, so only a plain ACTION_DOWN moves the car.
			// Every event is still consumed, because the method returns true.
			int action = event.getAction();
			switch (action) {
				case MotionEvent.ACTION_UP:
				break;
				case MotionEvent.ACTION_DOWN: {
					float posx = event.getX();
					// A tap left of centre moves one lane left and a tap right of centre moves one
					// lane right, each stopping at the edge lanes. A tap exactly at viewWidth/2
					// moves nothing.
					if (posx<this.viewWidth/2&&this.myCarPosition>0)
					this.myCarPosition--;
					if (posx>this.viewWidth/2&&this.myCarPosition<2)
					this.myCarPosition++;
					invalidate();
				}
				break;
			}
			return true;
		}
		public GameView(Context context) {
			super(context);
			// The Paint is created once here and reused for the text on every frame.
			myPaint = new Paint();
		}
		
	}
	
	
	/**
	 * Same game loop as GameView, with its own separate state; only the player drawable (red)
	 * differs.
	 */
	public class GameRedView extends View {
		
		private int speed = 1;
		private int time = 0;
		private int score = 0;
		private int myCarPosition = 0;
		
		private ArrayList<HashMap<String, Object>> otherCars = new ArrayList<>();
		int viewWidth=0;
		int viewHeight=0;
		
		private Paint myPaint;
		@Override
		protected void onDraw(Canvas canvas){
			
			this.viewWidth=this.getMeasuredWidth();
			this.viewHeight=this.getMeasuredHeight();
			
			if (this.time%700<this.speed+10){
				HashMap<String,Object> newCar = new HashMap<>();
				newCar.put("lane",(getRandom(0, 2)));
				newCar.put("startTime",(this.time));
				this.otherCars.add(newCar);
			}
			this.time+=10+this.speed;
			
			int carWidth=this.viewWidth/5;
			int carHeight=carWidth+10;
			
			this.myPaint.setStyle(Paint.Style.FILL);
			
			// Player Picture
			Drawable car = getResources().getDrawable(R.drawable.red);
			car.setBounds(this.myCarPosition*this.viewWidth/3+this.viewWidth/15+25,this.viewHeight-2-carHeight,this.myCarPosition*this.viewWidth/3+this.viewWidth/15+carWidth-25,this.viewHeight-2);
			car.draw(canvas);
			
			myPaint.setColor(Color.GREEN);
			for(int si=0;si<this.otherCars.size();si++){
				int laneX=((int)(this.otherCars.get(si).get("lane")))*this.viewWidth/3;
				int currentPosition=laneX+this.viewWidth/15;
				int ypos=this.time-((int)(this.otherCars.get(si).get("startTime")));
				
				// Object Picture
				Drawable obj = getResources().getDrawable(R.drawable.block,null);
				obj.setBounds(currentPosition+25,ypos-carHeight,currentPosition+carWidth-25,ypos);
				obj.draw(canvas);
				
				// A hit ends the run from inside onDraw, but finish only asks the activity to
				// close, so the rest of the current frame still runs.
				if ((int)(this.otherCars.get(si).get("lane"))==this.myCarPosition && ypos>this.viewHeight-2-carHeight && ypos<this.viewHeight-2){
					sp.edit().putString("hs",String.valueOf((int)(highscore))).commit();
					sp.edit().putString("score",String.valueOf(score)).commit();
					finish();
				}
				// Removal waits until the top edge is past the bottom. With carHeight 226 on a
				// 1920-pixel view, an obstacle scores once ypos reaches 2147.
				if (ypos>this.viewHeight+carHeight){
					this.otherCars.remove(si);
					si--;
					this.score++;
					this.speed=Math.abs(this.score/8)+1;
					// highscore is the activity's field, so each view raises the same value that
					// initializeLogic loaded.
					if (this.score>highscore)
					highscore=this.score;
				}
			}
			
			myPaint.setColor(Color.WHITE);
			myPaint.setTextSize(40);
			canvas.drawText("Счет: ".concat(String.valueOf(score)),80,80,myPaint);
			canvas.drawText("Скорость: ".concat(String.valueOf(speed)),380,80,myPaint);
			invalidate();
		}
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			int action = event.getAction();
			switch (action) {
				case MotionEvent.ACTION_UP:
				break;
				case MotionEvent.ACTION_DOWN: {
					float posx = event.getX();
					if (posx<this.viewWidth/2&&this.myCarPosition>0)
					this.myCarPosition--;
					if (posx>this.viewWidth/2&&this.myCarPosition<2)
					this.myCarPosition++;
					invalidate();
				}
				break;
			}
			return true;
		}
		public GameRedView(Context context) {
			super(context);
			myPaint = new Paint();
		}
		
	}
	
	
	/**
	 * Same game loop as GameView with its own state; only the player drawable (yellow) differs.
	 */
	public class GameYellowView extends View {
		
		private int speed = 1;
		private int time = 0;
		private int score = 0;
		private int myCarPosition = 0;
		
		private ArrayList<HashMap<String, Object>> otherCars = new ArrayList<>();
		int viewWidth=0;
		int viewHeight=0;
		
		private Paint myPaint;
		@Override
		protected void onDraw(Canvas canvas){
			
			this.viewWidth=this.getMeasuredWidth();
			this.viewHeight=this.getMeasuredHeight();
			
			if (this.time%700<this.speed+10){
				HashMap<String,Object> newCar = new HashMap<>();
				newCar.put("lane",(getRandom(0, 2)));
				newCar.put("startTime",(this.time));
				this.otherCars.add(newCar);
			}
			// time is an int counter that only grows; at speed 1 it gains 11 per frame.
			this.time+=10+this.speed;
			
			int carWidth=this.viewWidth/5;
			int carHeight=carWidth+10;
			
			this.myPaint.setStyle(Paint.Style.FILL);
			
			// Player Picture
			Drawable car = getResources().getDrawable(R.drawable.yellow);
			car.setBounds(this.myCarPosition*this.viewWidth/3+this.viewWidth/15+25,this.viewHeight-2-carHeight,this.myCarPosition*this.viewWidth/3+this.viewWidth/15+carWidth-25,this.viewHeight-2);
			car.draw(canvas);
			
			myPaint.setColor(Color.GREEN);
			for(int si=0;si<this.otherCars.size();si++){
				int laneX=((int)(this.otherCars.get(si).get("lane")))*this.viewWidth/3;
				int currentPosition=laneX+this.viewWidth/15;
				int ypos=this.time-((int)(this.otherCars.get(si).get("startTime")));
				
				// Object Picture
				Drawable obj = getResources().getDrawable(R.drawable.block,null);
				obj.setBounds(currentPosition+25,ypos-carHeight,currentPosition+carWidth-25,ypos);
				obj.draw(canvas);
				
				if ((int)(this.otherCars.get(si).get("lane"))==this.myCarPosition && ypos>this.viewHeight-2-carHeight && ypos<this.viewHeight-2){
					sp.edit().putString("hs",String.valueOf((int)(highscore))).commit();
					sp.edit().putString("score",String.valueOf(score)).commit();
					finish();
				}
				if (ypos>this.viewHeight+carHeight){
					this.otherCars.remove(si);
					si--;
					this.score++;
					// Speed rises by one for every eight passed obstacles, which widens both the
					// per-frame step and the spawn window.
					this.speed=Math.abs(this.score/8)+1;
					if (this.score>highscore)
					highscore=this.score;
				}
			}
			
			myPaint.setColor(Color.WHITE);
			myPaint.setTextSize(40);
			canvas.drawText("Счет: ".concat(String.valueOf(score)),80,80,myPaint);
			canvas.drawText("Скорость: ".concat(String.valueOf(speed)),380,80,myPaint);
			invalidate();
		}
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			int action = event.getAction();
			switch (action) {
				case MotionEvent.ACTION_UP:
				break;
				case MotionEvent.ACTION_DOWN: {
					float posx = event.getX();
					if (posx<this.viewWidth/2&&this.myCarPosition>0)
					this.myCarPosition--;
					if (posx>this.viewWidth/2&&this.myCarPosition<2)
					this.myCarPosition++;
					invalidate();
				}
				break;
			}
			return true;
		}
		public GameYellowView(Context context) {
			super(context);
			myPaint = new Paint();
		}
		
	}
	
	
	/**
	 * Same game loop as GameView with its own state; only the player drawable (green) differs.
	 */
	public class GameGreenView extends View {
		
		private int speed = 1;
		private int time = 0;
		private int score = 0;
		private int myCarPosition = 0;
		
		private ArrayList<HashMap<String, Object>> otherCars = new ArrayList<>();
		int viewWidth=0;
		int viewHeight=0;
		
		private Paint myPaint;
		@Override
		protected void onDraw(Canvas canvas){
			
			this.viewWidth=this.getMeasuredWidth();
			this.viewHeight=this.getMeasuredHeight();
			
			// Spawning is paced by time, not frames, so a higher speed spawns more often per
			// frame. At speed 3 the step is 13, and a 700-unit cycle takes about 54 frames instead
			// of about 64 at speed 1.
			if (this.time%700<this.speed+10){
				HashMap<String,Object> newCar = new HashMap<>();
				newCar.put("lane",(getRandom(0, 2)));
				newCar.put("startTime",(this.time));
				this.otherCars.add(newCar);
			}
			this.time+=10+this.speed;
			
			int carWidth=this.viewWidth/5;
			int carHeight=carWidth+10;
			
			this.myPaint.setStyle(Paint.Style.FILL);
			
			// Player Picture
			Drawable car = getResources().getDrawable(R.drawable.green);
			car.setBounds(this.myCarPosition*this.viewWidth/3+this.viewWidth/15+25,this.viewHeight-2-carHeight,this.myCarPosition*this.viewWidth/3+this.viewWidth/15+carWidth-25,this.viewHeight-2);
			car.draw(canvas);
			
			myPaint.setColor(Color.GREEN);
			for(int si=0;si<this.otherCars.size();si++){
				int laneX=((int)(this.otherCars.get(si).get("lane")))*this.viewWidth/3;
				int currentPosition=laneX+this.viewWidth/15;
				int ypos=this.time-((int)(this.otherCars.get(si).get("startTime")));
				
				// Object Picture
				Drawable obj = getResources().getDrawable(R.drawable.block,null);
				obj.setBounds(currentPosition+25,ypos-carHeight,currentPosition+carWidth-25,ypos);
				obj.draw(canvas);
				
				if ((int)(this.otherCars.get(si).get("lane"))==this.myCarPosition && ypos>this.viewHeight-2-carHeight && ypos<this.viewHeight-2){
					sp.edit().putString("hs",String.valueOf((int)(highscore))).commit();
					sp.edit().putString("score",String.valueOf(score)).commit();
					finish();
				}
				if (ypos>this.viewHeight+carHeight){
					this.otherCars.remove(si);
					si--;
					this.score++;
					this.speed=Math.abs(this.score/8)+1;
					if (this.score>highscore)
					highscore=this.score;
				}
			}
			
			myPaint.setColor(Color.WHITE);
			myPaint.setTextSize(40);
			canvas.drawText("Счет: ".concat(String.valueOf(score)),80,80,myPaint);
			canvas.drawText("Скорость: ".concat(String.valueOf(speed)),380,80,myPaint);
			invalidate();
		}
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			int action = event.getAction();
			switch (action) {
				case MotionEvent.ACTION_UP:
				break;
				case MotionEvent.ACTION_DOWN: {
					// Lane changes are immediate: there is no animation, and the next frame draws
					// the player in the new lane.
					float posx = event.getX();
					if (posx<this.viewWidth/2&&this.myCarPosition>0)
					this.myCarPosition--;
					if (posx>this.viewWidth/2&&this.myCarPosition<2)
					this.myCarPosition++;
					invalidate();
				}
				break;
			}
			return true;
		}
		public GameGreenView(Context context) {
			super(context);
			myPaint = new Paint();
		}
		
	}
	
	
	/**
	 * Same game loop as GameView with its own state; only the player drawable (pink) differs.
	 */
	public class GamePinkView extends View {
		
		private int speed = 1;
		private int time = 0;
		private int score = 0;
		private int myCarPosition = 0;
		
		private ArrayList<HashMap<String, Object>> otherCars = new ArrayList<>();
		int viewWidth=0;
		int viewHeight=0;
		
		private Paint myPaint;
		@Override
		protected void onDraw(Canvas canvas){
			
			this.viewWidth=this.getMeasuredWidth();
			this.viewHeight=this.getMeasuredHeight();
			
			if (this.time%700<this.speed+10){
				HashMap<String,Object> newCar = new HashMap<>();
				newCar.put("lane",(getRandom(0, 2)));
				newCar.put("startTime",(this.time));
				this.otherCars.add(newCar);
			}
			this.time+=10+this.speed;
			
			int carWidth=this.viewWidth/5;
			int carHeight=carWidth+10;
			
			this.myPaint.setStyle(Paint.Style.FILL);
			
			// Player Picture
			Drawable car = getResources().getDrawable(R.drawable.pink);
			car.setBounds(this.myCarPosition*this.viewWidth/3+this.viewWidth/15+25,this.viewHeight-2-carHeight,this.myCarPosition*this.viewWidth/3+this.viewWidth/15+carWidth-25,this.viewHeight-2);
			car.draw(canvas);
			
			myPaint.setColor(Color.GREEN);
			for(int si=0;si<this.otherCars.size();si++){
				int laneX=((int)(this.otherCars.get(si).get("lane")))*this.viewWidth/3;
				int currentPosition=laneX+this.viewWidth/15;
				int ypos=this.time-((int)(this.otherCars.get(si).get("startTime")));
				
				// Object Picture
				Drawable obj = getResources().getDrawable(R.drawable.block,null);
				obj.setBounds(currentPosition+25,ypos-carHeight,currentPosition+carWidth-25,ypos);
				obj.draw(canvas);
				
				// The lane comes back from the map as an Object and is unboxed by the int cast,
				// which relies on getRandom's result having been stored as an Integer.
				if ((int)(this.otherCars.get(si).get("lane"))==this.myCarPosition && ypos>this.viewHeight-2-carHeight && ypos<this.viewHeight-2){
					sp.edit().putString("hs",String.valueOf((int)(highscore))).commit();
					sp.edit().putString("score",String.valueOf(score)).commit();
					finish();
				}
				if (ypos>this.viewHeight+carHeight){
					this.otherCars.remove(si);
					si--;
					this.score++;
					this.speed=Math.abs(this.score/8)+1;
					if (this.score>highscore)
					highscore=this.score;
				}
			}
			
			myPaint.setColor(Color.WHITE);
			myPaint.setTextSize(40);
			canvas.drawText("Счет: ".concat(String.valueOf(score)),80,80,myPaint);
			canvas.drawText("Скорость: ".concat(String.valueOf(speed)),380,80,myPaint);
			invalidate();
		}
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			int action = event.getAction();
			switch (action) {
				case MotionEvent.ACTION_UP:
				break;
				case MotionEvent.ACTION_DOWN: {
					float posx = event.getX();
					if (posx<this.viewWidth/2&&this.myCarPosition>0)
					this.myCarPosition--;
					if (posx>this.viewWidth/2&&this.myCarPosition<2)
					this.myCarPosition++;
					invalidate();
				}
				break;
			}
			return true;
		}
		public GamePinkView(Context context) {
			super(context);
			myPaint = new Paint();
		}
		
	}
	
	
	/**
	 * Same game loop as GameView with its own state; only the player drawable (full) differs.
	 */
	public class GameFullView extends View {
		
		private int speed = 1;
		private int time = 0;
		private int score = 0;
		private int myCarPosition = 0;
		
		private ArrayList<HashMap<String, Object>> otherCars = new ArrayList<>();
		int viewWidth=0;
		int viewHeight=0;
		
		private Paint myPaint;
		@Override
		protected void onDraw(Canvas canvas){
			
			this.viewWidth=this.getMeasuredWidth();
			this.viewHeight=this.getMeasuredHeight();
			
			if (this.time%700<this.speed+10){
				HashMap<String,Object> newCar = new HashMap<>();
				newCar.put("lane",(getRandom(0, 2)));
				newCar.put("startTime",(this.time));
				this.otherCars.add(newCar);
			}
			this.time+=10+this.speed;
			
			int carWidth=this.viewWidth/5;
			int carHeight=carWidth+10;
			
			this.myPaint.setStyle(Paint.Style.FILL);
			
			// Player Picture
			Drawable car = getResources().getDrawable(R.drawable.full);
			// The geometry matches the other five views; the drawable resource is the only
			// difference in this expression.
			car.setBounds(this.myCarPosition*this.viewWidth/3+this.viewWidth/15+25,this.viewHeight-2-carHeight,this.myCarPosition*this.viewWidth/3+this.viewWidth/15+carWidth-25,this.viewHeight-2);
			car.draw(canvas);
			
			myPaint.setColor(Color.GREEN);
			for(int si=0;si<this.otherCars.size();si++){
				int laneX=((int)(this.otherCars.get(si).get("lane")))*this.viewWidth/3;
				int currentPosition=laneX+this.viewWidth/15;
				int ypos=this.time-((int)(this.otherCars.get(si).get("startTime")));
				
				// Object Picture
				Drawable obj = getResources().getDrawable(R.drawable.block,null);
				obj.setBounds(currentPosition+25,ypos-carHeight,currentPosition+carWidth-25,ypos);
				obj.draw(canvas);
				
				if ((int)(this.otherCars.get(si).get("lane"))==this.myCarPosition && ypos>this.viewHeight-2-carHeight && ypos<this.viewHeight-2){
					sp.edit().putString("hs",String.valueOf((int)(highscore))).commit();
					sp.edit().putString("score",String.valueOf(score)).commit();
					finish();
				}
				if (ypos>this.viewHeight+carHeight){
					this.otherCars.remove(si);
					si--;
					this.score++;
					this.speed=Math.abs(this.score/8)+1;
					if (this.score>highscore)
					highscore=this.score;
				}
			}
			
			// The text is drawn after all obstacles, so it stays on top of any obstacle passing
			// through the top-left corner.
			myPaint.setColor(Color.WHITE);
			myPaint.setTextSize(40);
			canvas.drawText("Счет: ".concat(String.valueOf(score)),80,80,myPaint);
			canvas.drawText("Скорость: ".concat(String.valueOf(speed)),380,80,myPaint);
			invalidate();
		}
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			int action = event.getAction();
			switch (action) {
				case MotionEvent.ACTION_UP:
				break;
				case MotionEvent.ACTION_DOWN: {
					float posx = event.getX();
					if (posx<this.viewWidth/2&&this.myCarPosition>0)
					this.myCarPosition--;
					if (posx>this.viewWidth/2&&this.myCarPosition<2)
					this.myCarPosition++;
					invalidate();
				}
				break;
			}
			return true;
		}
		public GameFullView(Context context) {
			super(context);
			myPaint = new Paint();
		}
		
	}
	

	@Deprecated
	public void showMessage(String _s) {
		// Shows a short toast using the application context rather than the activity.
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}

	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		// Fills the two-element array with the view's window coordinates; index 0 is x.
		_v.getLocationInWindow(_location);
		return _location[0];
	}

	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		// Same call as getLocationX; index 1 is y.
		_v.getLocationInWindow(_location);
		return _location[1];
	}

	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		// Inclusive on both ends: nextInt(max-min+1) gives 0..max-min, then min is added, so
		// getRandom(0, 2) yields 0, 1 or 2. A new Random is built on each call.
		return random.nextInt(_max - _min + 1) + _min;
	}

	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// Keeps only positions whose flag is true, because the sparse array can also hold
		// unchecked entries, and returns them as doubles in the array's key order.
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}

	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels using the current display density; for example, 10 dp is 30 pixels
		// at density 3.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}

	@Deprecated
	public int getDisplayWidthPixels(){
		// Full display width in pixels from the resources' display metrics, independent of this
		// activity's layout.
		return getResources().getDisplayMetrics().widthPixels;
	}

	@Deprecated
	public int getDisplayHeightPixels(){
		// Full display height in pixels, taken from the same display metrics as the width.
		return getResources().getDisplayMetrics().heightPixels;
	}

}
