/*
 * Shows a full-screen glass of cola that the user drinks by tilting the phone sideways. An intro
 * animation starts the sound and the foam loop, and when it ends it registers this activity for
 * accelerometer events. Each sideways tilt unregisters the listener, swaps the glass image and
 * plays the next animation, chosen by tiltStage. Each drinking animation registers the listener
 * again when it ends, so one tilt is handled per animation. After five tilts, the next tilt plays
 * an ending animation that sets RESULT_FIRST_USER and closes the activity. TiltSensor is started
 * and stopped with the lifecycle as a separate accelerometer feed.
 */
package com.landetix.drinkcola;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class DrinkingCola extends Activity implements SensorEventListener, TiltListener{

	/**
	 * Default accelerometer found in onCreate; it is registered and unregistered again and again
	 * as animations start and end.
	 */
	Sensor sensor;
	private SensorManager sensorManager;
	private MediaPlayer mediaPlayer;
	/**
	 * Frame counter for animateFoam, advanced once per 100 ms tick.
	 */
	private int foamFrame = 0;
	/**
	 * Created on the main thread, so foam ticks run on the UI thread and may change views;
	 * onDestroy empties its queue to end the loop.
	 */
	private Handler foamHandler = new Handler();
	/**
	 * Assigned in playIntroAnimation. Every other play method relies on the intro having run, and
	 * they only follow sensor events that begin after the intro ends.
	 */
	RelativeLayout fullColaLayout;
	ImageView foamView,colaView;
	/**
	 * Counts the sideways tilts handled so far, for both directions together. Values 0 to 4 choose
	 * the next drinking animation; 5 or more chooses an ending, and from then on the counter stops
	 * rising.
	 */
	private int tiltStage= 0;
	
	
	/**
	 * Runs every 100 ms on the main looper, and each run posts the next one until onDestroy. Odd
	 * frames 1 to 21 show colafoam1 to colafoam11. The counter wraps to 0 after 21, so one cycle
	 * is 22 ticks, about 2.2 s.
	 */
	private void animateFoam() {
        foamHandler.postDelayed(new Runnable() {

            public void run() {
            	foamFrame++;
            	// Even values set nothing, so each image stays for two ticks (200 ms). The tick
            	// that reaches 22 only resets the counter, leaving colafoam11 showing one tick
            	// longer.
            	if(foamFrame > 21){
            		foamFrame = 0;
            	}
            	else if(foamFrame == 1){
            		foamView.setBackgroundResource(R.drawable.colafoam1);
             	}
            	else if(foamFrame == 3){
            		foamView.setBackgroundResource(R.drawable.colafoam2);
            	}
            	else if(foamFrame == 5){
            		foamView.setBackgroundResource(R.drawable.colafoam3);
            	}
            	else if(foamFrame == 7){
            		foamView.setBackgroundResource(R.drawable.colafoam4);
            	}
            	else if(foamFrame == 9){
            		foamView.setBackgroundResource(R.drawable.colafoam5);
            	}
            	else if(foamFrame == 11){
            		foamView.setBackgroundResource(R.drawable.colafoam6);
            	}
            	else if(foamFrame == 13){
            		foamView.setBackgroundResource(R.drawable.colafoam7);
            	}   
            	else if(foamFrame == 15){
            		foamView.setBackgroundResource(R.drawable.colafoam8);
            	}  
            	else if(foamFrame == 17){
            		foamView.setBackgroundResource(R.drawable.colafoam9);
            	}  
            	else if(foamFrame == 19){
            		foamView.setBackgroundResource(R.drawable.colafoam10);
            	}  
            	else if(foamFrame == 21){
            		foamView.setBackgroundResource(R.drawable.colafoam11);
            	}  
            	else if(foamFrame == 23){
            		foamView.setBackgroundResource(R.drawable.colafoam12);
            	}  
            	else if(foamFrame == 27){
            		foamView.setBackgroundResource(R.drawable.colafoam13);
            	}
            	else if(foamFrame == 29){
            		foamView.setBackgroundResource(R.drawable.colafoam14);
            	}
            	else if(foamFrame == 31){
            		foamView.setBackgroundResource(R.drawable.colafoam15);
            	}
            	else if(foamFrame == 33){
            		foamView.setBackgroundResource(R.drawable.colafoam16);
            	}
            	else if(foamFrame == 35){
            		foamView.setBackgroundResource(R.drawable.colafoam17);
            	}
            	else if(foamFrame == 37){
            		foamView.setBackgroundResource(R.drawable.colafoam18);
            	}         	
            	else if(foamFrame == 39){
            		foamView.setBackgroundResource(R.drawable.colafoam19);
            	}
            	else if(foamFrame == 41){
            		foamView.setBackgroundResource(R.drawable.colafoam20);
            	}
            	else if(foamFrame == 43){
            		foamView.setBackgroundResource(R.drawable.colafoam21);
            	}
             	// Schedules the next tick; without it the foam would stop after one frame. Each
             	// call to animateFoam starts its own chain, so a second outside call would advance
             	// foamFrame twice per 100 ms.
             	animateFoam();
            }
        }, 100);

      
	}
	
	/**
	 * Plays colaanimrepeat on the whole glass, with the straw sound at its start. When it ends,
	 * the accelerometer listener is registered again so the next tilt can be read. It is reached
	 * only from the fourth rightward tilt (tiltStage 3).
	 */
	public void playRepeatAnimation() {
		  Animation anim = AnimationUtils.loadAnimation(this, R.anim.colaanimrepeat);
	      anim.setAnimationListener(new Animation.AnimationListener() {
	    	  
	    	@Override
	        public void onAnimationEnd(Animation animation) {
	    		sensorManager.registerListener(DrinkingCola.this,sensor, SensorManager.SENSOR_DELAY_NORMAL);
	    	  }
	    	@Override
	        public void onAnimationRepeat(Animation animation) {
	    		
	    	  }    
	    	@Override
	        public void onAnimationStart(Animation animation) {
	    		playSound(R.raw.bubblestraw);
	    	  }
	      });
	    fullColaLayout.startAnimation(anim);
	}
	
/**
 * Same pattern as playRepeatAnimation but with colaanim1. It is reached from tiltStage 4 in either
 * direction and from tiltStage 3 on a leftward tilt.
 */
public void playAnimation1() {
	  Animation anim = AnimationUtils.loadAnimation(this, R.anim.colaanim1);
      anim.setAnimationListener(new Animation.AnimationListener() {
    	  
    	@Override
        public void onAnimationEnd(Animation animation) {
    		sensorManager.registerListener(DrinkingCola.this,sensor, SensorManager.SENSOR_DELAY_NORMAL);
    	  }
    	@Override
        public void onAnimationRepeat(Animation animation) {
    		
    	  }    
    	@Override
        public void onAnimationStart(Animation animation) {
    		playSound(R.raw.bubblestraw);
    	  }
      });
    fullColaLayout.startAnimation(anim);
}


	@Override
	public void onAxisChanged(float x, float y, float z) {
		
	}
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);     
		// requestWindowFeature has to come before setContentView, or Android throws. With
		// FLAG_FULLSCREEN this hides both the title and the status bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.drinkcola);
		foamView = findViewById(R.id.foam);
		colaView = findViewById(R.id.coladrink);
		colaView.setBackgroundResource(R.drawable.colamain);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);		
		// Only looked up here; no events arrive until the intro animation ends and registers this
		// activity.
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	    playIntroAnimation();
	}
	
	@Override
	public void onDestroy() {
	  super.onDestroy();
	  // Unregistering the sensor and clearing every callback on foamHandler ends sensor events and
	  // the self-rescheduling foam loop. Without this, the loop would keep posting and changing
	  // views after the activity is gone.
	  sensorManager.unregisterListener(this);
	  foamHandler.removeCallbacksAndMessages(null);

	  // TiltSensor holds static state, so it has to be stopped here or its listener stays
	  // registered after this activity.
	  if (TiltSensor.isListening()) {
	    TiltSensor.stopListening();
	  }
	  
	}
	
	@Override
	public void onResume() {
	  super.onResume();

	  // isSensorAvailable also stores the context that startListening uses, so it must run first.
	  if (TiltSensor.isSensorAvailable(this)) {
	    TiltSensor.startListening(this);
	  } 
	}
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		  // values[0] is acceleration along the screen's x axis, cast to int for the lower bound
		  // and the tilt tests. For example, -5.7 becomes -5 and counts as upright, while -6.2
		  // becomes -6 and counts as a rightward tilt.
		  if ((int)event.values[0] >= -5 && event.values[0] <= 5){
			 
			  if ((int)event.values[0] > -5 || event.values[0] < 5){  
				  // Upright: the foam shows again and the upright glass image returns. The
				  // listener stays registered, so this runs on every upright sample.
				  foamView.setVisibility(View.VISIBLE);
				  colaView.setBackgroundResource(R.drawable.colamain);
				 
			  }    
		  } 
				  
		 else if ((int)event.values[0] < -5){
			 
			// Rightward order is cola1, cola2, cola3, colaanimrepeat, colaanim1, then an ending,
			// all with the rightcola image. Each stage unregisters first, so no other tilt is
			// handled until the animation's end handler registers again.
			if(tiltStage == 0){
				   sensorManager.unregisterListener(this);
				   foamView.setVisibility(View.INVISIBLE);
				   colaView.setBackgroundResource(R.drawable.rightcola);
				   playCola1Animation();
				   tiltStage++;
				
			}
			else if(tiltStage == 1){
			   sensorManager.unregisterListener(this);
			   foamView.setVisibility(View.INVISIBLE);
			   colaView.setBackgroundResource(R.drawable.rightcola);
			   playCola2Animation();
			   tiltStage++;
			}
			else if(tiltStage == 2){
			   sensorManager.unregisterListener(this);
			   foamView.setVisibility(View.INVISIBLE);
			   colaView.setBackgroundResource(R.drawable.rightcola);
			   playCola3Animation();
			   tiltStage++;
			}
			else if(tiltStage == 3){
			   sensorManager.unregisterListener(this);
			   foamView.setVisibility(View.INVISIBLE);
			   colaView.setBackgroundResource(R.drawable.rightcola);
			   playRepeatAnimation();
			   tiltStage++;
			}
			else if(tiltStage == 4){
			   sensorManager.unregisterListener(this);
			   foamView.setVisibility(View.INVISIBLE);
			   colaView.setBackgroundResource(R.drawable.rightcola);
			   playAnimation1();
			   tiltStage++;
			}
			else {
				// From stage 5 on, tiltStage no longer rises and the tilt plays one of the two
				// endings. Both finish the activity without registering the listener again.
				if (event.values[0] < -3){
				   sensorManager.unregisterListener(this);
				   foamView.setVisibility(View.INVISIBLE);
				   colaView.setBackgroundResource(R.drawable.rightcola);
				   playCola4EndAnimation();
				} else{
				   sensorManager.unregisterListener(this);
				   foamView.setVisibility(View.INVISIBLE);
				   colaView.setBackgroundResource(R.drawable.rightcola);
				   playCola5EndAnimation();
				}
			}
				
		}
		else if ((int)event.values[0] > 5){
			// Leftward order matches the rightward one except at stage 3, which plays colaanim1
			// instead of colaanimrepeat, and it uses the leftcola image.
			if(tiltStage == 0){
				   sensorManager.unregisterListener(this);
				   foamView.setVisibility(View.INVISIBLE);
				   colaView.setBackgroundResource(R.drawable.leftcola);
				   playCola1Animation();
				   tiltStage++;
				
			}
			else if(tiltStage == 1){
			   sensorManager.unregisterListener(this);
			   foamView.setVisibility(View.INVISIBLE);
			   colaView.setBackgroundResource(R.drawable.leftcola);
			   playCola2Animation();
			   tiltStage++;
			}
			else if(tiltStage == 2){
			   sensorManager.unregisterListener(this);
			   foamView.setVisibility(View.INVISIBLE);
			   colaView.setBackgroundResource(R.drawable.leftcola);
			   playCola3Animation();
			   tiltStage++;
			}
			else if(tiltStage == 3){
			   sensorManager.unregisterListener(this);
			   foamView.setVisibility(View.INVISIBLE);
			   colaView.setBackgroundResource(R.drawable.leftcola);
			   playAnimation1();
			   tiltStage++;
			}
			else if(tiltStage == 4){
			   sensorManager.unregisterListener(this);
			   foamView.setVisibility(View.INVISIBLE);
			   colaView.setBackgroundResource(R.drawable.leftcola);
			   playAnimation1();
			   tiltStage++;
			}
			else {
				if (event.values[0] < -3){
				   sensorManager.unregisterListener(this);
				   foamView.setVisibility(View.INVISIBLE);
				   colaView.setBackgroundResource(R.drawable.leftcola);
				   playCola4EndAnimation();
				} else{
				   sensorManager.unregisterListener(this);
				   foamView.setVisibility(View.INVISIBLE);
				   colaView.setBackgroundResource(R.drawable.leftcola);
				   playCola5EndAnimation();
				}
			}
		}
		        
		  
		 
		}


	  

	
    @Override
	public void onStop() {
	  super.onStop();

	  // Paired with the start in onResume, so tilt events stop while the activity is hidden and
	  // resume when it returns.
	  if (TiltSensor.isListening()) {
	    TiltSensor.stopListening();
	  }
	}
    
	/**
	 * Each call creates a new MediaPlayer for the raw resource and starts it. Its completion
	 * listener stops and releases that player and clears the field. A second call before the first
	 * sound ends replaces the field, but each player still releases itself through its own
	 * listener. Any exception, such as create returning null, is caught and ignored, so the
	 * animation goes on without sound.
	 */
	public void playSound(int soundResource){
    	
    	
    	try{	      
    	    mediaPlayer = MediaPlayer.create(this, soundResource);
    	    mediaPlayer.seekTo(0);
        	mediaPlayer.start();
        	mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){ 
        	    public void onCompletion(MediaPlayer player) {
        	     player.stop();
         	     player.release();
         	     mediaPlayer = null;
        	    } 
        	   }
        	   );
    	   }
    	catch(Exception e){
    		 
    	     }
    }
	
	/**
	 * Plays colaanim on the whole glass. Its start plays the glass sound and begins the foam loop,
	 * and its end registers the accelerometer listener for the first time.
	 */
	public void playIntroAnimation() {
		  Animation anim = AnimationUtils.loadAnimation(this, R.anim.colaanim);
        
         anim.setAnimationListener(new Animation.AnimationListener() {
        	  
        	@Override
            public void onAnimationEnd(Animation animation) {
        		sensorManager.registerListener(DrinkingCola.this,sensor, SensorManager.SENSOR_DELAY_NORMAL);
        		  
        	  }

        	@Override
            public void onAnimationRepeat(Animation animation) {
        		
        	  }

        	@Override
            public void onAnimationStart(Animation animation) {
        		playSound(R.raw.colaglass);
        		animateFoam();
        	  }
          });
	        // The only place fullColaLayout is assigned; it must happen before any other play
	        // method runs.
	        fullColaLayout = findViewById(R.id.fullcola);
	        fullColaLayout.startAnimation(anim);

    }
	
	/**
	 * cola1, cola2 and cola3 are the first three drinking steps in either direction. Each plays
	 * the straw sound at its start and registers the listener again when it ends.
	 */
	public void playCola1Animation() {
		  Animation anim = AnimationUtils.loadAnimation(this, R.anim.cola1);
          anim.setAnimationListener(new Animation.AnimationListener() {
        	  
        	@Override
            public void onAnimationEnd(Animation animation) {
        		sensorManager.registerListener(DrinkingCola.this,sensor, SensorManager.SENSOR_DELAY_NORMAL);
        		  
        	  }

        	@Override
            public void onAnimationRepeat(Animation animation) {
        		
        	  }

        	@Override
            public void onAnimationStart(Animation animation) {
        		playSound(R.raw.bubblestraw);
        	  }
          });
	        fullColaLayout.startAnimation(anim);

}
	public void playCola2Animation() {
		  Animation anim = AnimationUtils.loadAnimation(this, R.anim.cola2);
        anim.setAnimationListener(new Animation.AnimationListener() {
      	  
      	@Override
          public void onAnimationEnd(Animation animation) {
      		sensorManager.registerListener(DrinkingCola.this,sensor, SensorManager.SENSOR_DELAY_NORMAL);
      		  
      	  }

      	@Override
          public void onAnimationRepeat(Animation animation) {
      		
  }

      @Override
          public void onAnimationStart(Animation animation) {
      	playSound(R.raw.bubblestraw);
      	  }
        });
	        fullColaLayout.startAnimation(anim);

	}
	public void playCola3Animation() {
		  Animation anim = AnimationUtils.loadAnimation(this, R.anim.cola3);
        anim.setAnimationListener(new Animation.AnimationListener() {
      	  
      	@Override
          public void onAnimationEnd(Animation animation) {
      		sensorManager.registerListener(DrinkingCola.this,sensor, SensorManager.SENSOR_DELAY_NORMAL);
      		  
      	  }

      	@Override
          public void onAnimationRepeat(Animation animation) {
      		
  }

      @Override
          public void onAnimationStart(Animation animation) {
      	playSound(R.raw.bubblestraw);
      	  }
        });
	        fullColaLayout.startAnimation(anim);

}
	
	
	/**
	 * Ending animation. When it ends it plays the burp, reports RESULT_FIRST_USER to the calling
	 * activity and finishes. The listener is not registered again, so no tilt can restart the
	 * sequence while it runs.
	 */
	public void playCola4EndAnimation() {
		  Animation anim = AnimationUtils.loadAnimation(this, R.anim.cola4);
        anim.setAnimationListener(new Animation.AnimationListener() {
      	  
      	@Override
          public void onAnimationEnd(Animation animation) {
      		playSound(R.raw.maleburp);
      		setResult(RESULT_FIRST_USER);
      	    finish();
      	  }

      	@Override
          public void onAnimationRepeat(Animation animation) {
      		
  }

      @Override
          public void onAnimationStart(Animation animation) {
      	playSound(R.raw.bubblestraw);
      	  }
        });
	        fullColaLayout.startAnimation(anim);

}
	/**
	 * Same ending as playCola4EndAnimation, using the cola5 animation instead.
	 */
	public void playCola5EndAnimation() {
		  Animation anim = AnimationUtils.loadAnimation(this, R.anim.cola5);
      anim.setAnimationListener(new Animation.AnimationListener() {
    	  
    	@Override
        public void onAnimationEnd(Animation animation) {
    		playSound(R.raw.maleburp);
    		setResult(RESULT_FIRST_USER);
    	    finish();
    	  }

    	@Override
        public void onAnimationRepeat(Animation animation) {
    		
}

    @Override
        public void onAnimationStart(Animation animation) {
    	playSound(R.raw.bubblestraw);
    	  }
      });
	        fullColaLayout.startAnimation(anim);

}
	
	
}
