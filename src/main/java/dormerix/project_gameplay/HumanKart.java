/*
 * Runs the player's kart each frame. It turns steering and throttle input into speed and heading,
 * moves the kart, resolves contact with other karts, road bands and track collision meshes, and
 * collects power-ups. onUpdate is the per-frame entry point. While Engine.stopAndGo is set it
 * calls processControls, then builds a tentative position x,z from speed and heading. The
 * collision checks then cancel, shorten or keep that position before it is written to position and
 * updateNitro runs. Nitro charge, brake blocking, collision stun and the countdown live in fields
 * carried from frame to frame, and the constructor publishes the instance through a static
 * reference.
 */
package dormerix.project_gameplay;

import android.util.Log;

import dormerix.core.ApplicationData;
import dormerix.core.VectorF2;
import dormerix.graphic3d.CGMesh;
import dormerix.graphic3d.CGObject;
import dormerix.project_gui.HudScreen;
import dormerix.project_gui.SelectDificultyLevel;
import dormerix.project_gui.SelectDriverScreen;
import dormerix.system.CSSoundEngine;
import dormerix.system.Options;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

public class HumanKart extends Kart
{
	/**
	 * Upper bound for bodyDamage; resetDamages and regenerateDamage clamp to it, and isMaxDamage
	 * compares against it.
	 */
	public static final float MAX_BODY_USAGE = 100;

	/**
	 * Seconds written into stopAfterCollision; onUpdate counts it down by deltaTime, and
	 * processControls adds no acceleration while it is above zero.
	 */
	private static final float STOP_AFTER_COLLISION = 0.3f;
	/**
	 * Compared with a squared distance; because the value is 1, the contact radius is also 1 unit.
	 */
	private static final float BOT_COLLISION_MIN_DISTANCE = 1.0f;
	/**
	 * Milliseconds; onUpdate removes 1000 * deltaTime per frame, so braking stays blocked for 3
	 * seconds of game time after each kart contact.
	 */
	private static final long NO_STOP_AFTER_COLLISION = 3000;
	private static final float MIN_SPEED_OUTSIDE_TRACK = -0.3f;
	/**
	 * Threshold on the dot product of this kart's heading vector and the unit vector from the
	 * other kart to this one. processControls drives speed toward a negative top speed, so travel
	 * runs against (dirX, dirZ), and a dot above this means the other kart lies ahead in the
	 * direction of travel.
	 */
	private static final float DOT_TOLLERANCE = 0.2f; 

	//accelerometer settings
	private static final float ACCELEROMETER_SENSITIVITY = 6.0f;
	private static final float ACCELEROMETER_THRESHOLD = 10.0f;
	private static final float TURN_SENSITIVITY = 1.0f;
	private static final float FINISH_DECELERATION_FACTOR = 0.2f;
	/**
	 * Multiplier applied to the other kart's speed when this kart runs into it.
	 */
	static final float SPEED_TO_FALL_FACTOR = 0.5f;
	
	/**
	 * Set by each constructor call, so it holds the most recently built HumanKart and is null
	 * before the first one.
	 */
	private static HumanKart _instance;
	public static float debugVMaxSlowDown = 1.0f;

	public static HumanKart getInstance()
	{
		return _instance;
	}

	/**
	 * Takes the kart and driver skins from the current career and driver selection. It then builds
	 * a four-point collision outline from the slot meshes of the cached kart model, reading
	 * elements 12 and 14 of each slot's initial matrix as its x and z.
	 */
	public HumanKart()
	{
		super();
		

		_instance = this;
		skinID = Career.currentKart;
		driverSkinID = SelectDriverScreen.selectedDriver;

		//init collision object		
		CGObject kartObject = EngineObjectsCache.kartsCache[ Career.currentKart];
		CGMesh slotMesh = kartObject.GetMesh().GetMainMesh().FindInsideByName("AA_SLOT_CB_1", 12 );

		// Only the first slot decides whether the collision object exists; without it
		// m_CollisionObject stays null and onUpdate skips all mesh collisions.
		if( slotMesh != null )
		{
  		   //now get centers of main directions			          
		   m_CollisionObject = new KartCollisionObject();

           m_CollisionObject.Add( 0, slotMesh.m_InitMatrix[12], slotMesh.m_InitMatrix[14] );
           
           
           slotMesh = kartObject.GetMesh().GetMainMesh().FindInsideByName("AA_SLOT_CB_2", 12 );  
           m_CollisionObject.Add( 1, slotMesh.m_InitMatrix[12], slotMesh.m_InitMatrix[14] );
           
           slotMesh = kartObject.GetMesh().GetMainMesh().FindInsideByName("AA_SLOT_CB_3", 12 );	  
           m_CollisionObject.Add( 2, slotMesh.m_InitMatrix[12], slotMesh.m_InitMatrix[14] );
           
           slotMesh = kartObject.GetMesh().GetMainMesh().FindInsideByName("AA_SLOT_CB_4", 12 );   
           m_CollisionObject.Add( 3, slotMesh.m_InitMatrix[12], slotMesh.m_InitMatrix[14] );
		}
	}

	private static float[] objPosition = new float[3];
	

	/**
	 * Charge that updateNitro raises toward 1.0 while idle and drains after launch; launching
	 * needs a full charge.
	 */
	private float nitroLevel = 0; //first nitro
	private boolean nitroLaunched;
	private boolean brakeAllowed = true;
	/**
	 * Milliseconds of remaining brake lockout; brakeAllowed is derived from it each frame.
	 */
	private long brakeBlockedTime;

	private float nitro2Level = 0; //second nitro
	private boolean nitro2Launched;// second nitro

	/**
	 * Seconds of continuous steering; processControls adds deltaTime while a side is held and
	 * resets it to 0 when neither is.
	 */
	private float turnSteerTime;
	private float noSteerTime;
	private float totalGameTime;
	private float lastCollisionTime;

	/**
	 * Milliseconds for the game-mode-1 countdown, fixed from the difficulty level at construction;
	 * level 1 gives 35000 and level 2 gives 25000.
	 */
	public int timeLeft = 45000 - SelectDificultyLevel.dificultyLevel * 10000;

	/**
	 * Higher means healthier: 100 is intact, and isCarFailed needs zero or less. onUpdate sets it
	 * back to MAX_BODY_USAGE every frame.
	 */
	private float bodyDamage = MAX_BODY_USAGE;
	protected BolidDamageSystem damageSystem = new BolidDamageSystem(); 

	public BolidDamageSystem getBolidDamageSystem() 
	{
		return damageSystem;
	}


	/**
	 * Clears the charge but not nitroLaunched; a running boost then ends at the next updateNitro,
	 * because draining takes the level to zero or below.
	 */
	public void resetNitro()
	{
		nitroLevel = 0;
		
	}
	public float getNitro2Level() 
	{		
		return nitro2Level;
	}
	
	public float getNitroLevel()
	{
		return nitroLevel;
	}

	/**
	 * Does not check the charge; updateNitro only calls it at a full charge. While launched,
	 * processControls multiplies top speed by 1.2 and acceleration by 10.
	 */
	public void launchNitro()
	{
		if (!nitroLaunched)
		{
			nitroLaunched = true;
		}
	}

	public void resetNitro2()
	{
		nitro2Level = 0;
		
	}

	/**
	 * Besides setting the flag, also withdraws the inherited wingUsageAllowed permission, and only
	 * on the first launch.
	 */
	public void launchNitro2() 
	{		
		if (!nitro2Launched) 
		{
			wingUsageAllowed = false;
			nitro2Launched = true;
		}
	}	
	


	/**
	 * Clears totalTime and lapTime only when numFinishedLaps is -1 in game mode 1; every other
	 * call leaves the timers alone.
	 */
	@Override
	public void onNextTrack(int numFinishedLaps) 
	{
		
		if (numFinishedLaps == -1 && SelectGameMode.selectedGameMode == 1) 
		{
			totalTime = lapTime = 0;
		} 


	} 

	/**
	 * Restores the body and empties the second nitro; the first nitro charge is kept.
	 */
	@Override
	public void resetDamages()
	{
		bodyDamage = MAX_BODY_USAGE;
		nitro2Level = 0;
	}

	/**
	 * Clamps only at the top: 90 plus 25 gives 100, while a negative dmg lowers the value with no
	 * floor.
	 */
	public void regenerateDamage(float dmg)
	{
		bodyDamage += dmg;
		if (bodyDamage > MAX_BODY_USAGE)
		{
			bodyDamage = MAX_BODY_USAGE;
		}
	}

	 /**
	  * These codes serve only as distinct keys for the switch in addBodyDamage.
	  */
	 private static final int DAMAGE_FRONT = 666;
	 private static final int DAMAGE_LEFT = 667;
	 private static final int DAMAGE_RIGHT = 668;
	 private static final int DAMAGE_LEFT_RIGHT = 669;
	 private Random rnd = new Random();
	 /**
	  * Counts every power-up collected by this kart; collectPowerUp logs the running total.
	  */
	 protected int powerupNum = 0;
	 /**
	  * Track id where calcTireDurability last took off a point or restarted counting.
	  */
	 int lastTrack = 0;
	 
	 
	 /**
	  * rnd.nextInt(5) yields 0 to 4 with equal odds. A 0 turns any hit into back-wheel damage, a 3
	  * drops the hit, and 1, 2 or 4 damage the requested part, so three in five hits land where
	  * asked.
	  */
	 private void addBodyDamage(int dmg)
	 {
		 int res = rnd.nextInt(5);
		 if (res == 0)
		 {
			 dmg = DAMAGE_LEFT_RIGHT;
		 }
	 
		 if (res == 3)
		 {
			 return;
		 }
		 
		 switch(dmg)
		 {
			 case DAMAGE_FRONT:
				 damageSystem.getFrontPart().addDamage();
			 break;
			 case DAMAGE_LEFT:
				 damageSystem.getFrontLeftWheelPart().addDamage();
			 break;
			 case DAMAGE_RIGHT:
				 damageSystem.getFrontRightWheelPart().addDamage();
			 
			 break;
			 case DAMAGE_LEFT_RIGHT:
				 damageSystem.getLeftAndRightBackWheelPart().addDamage();
			 break;			 
		 }
	 }

	public boolean isMaxDamage()
	{
		return bodyDamage >= MAX_BODY_USAGE;
	}

	/**
	 * Needs both an exhausted body and a speed of exactly zero, so a car still rolling is not
	 * reported as failed.
	 */
	public boolean isCarFailed()
	{
		return bodyDamage <= 0 && speed == 0;
	}

	public float getBodyDamage()
	{
		return bodyDamage;
	}

	public float getBodyDamageInPercent()
	{
		return 100;
	}


	private final int getSkin()
	{
		return Career.currentKart*10;
	}
	
	


	/**
	 * The band-hit and power-up branches return early. They skip the final position write,
	 * updateNitro and the tyre update for that frame.
	 */
	@Override
	public void onUpdate(float deltaTime)
	{		
		super.onUpdate(deltaTime);

		bodyDamage = MAX_BODY_USAGE; //do not destroy cars =)

		// At deltaTime 0.016 the timer loses 16 ms per frame, so a 3000 ms lockout lasts about 188
		// frames.
		if (brakeBlockedTime > 0)
		{
			brakeBlockedTime -= (1000) * deltaTime;
		}
		if (brakeBlockedTime > 0)
		{
			brakeAllowed = false;
		}
		else
		{
			brakeAllowed = true;
		}

		// Engine pitch comes from the local player's speed. cycleValue is -speed * 1.6, and its
		// fractional part rises from 0 toward 1 across each 0.625 units of speed before dropping
		// back. Speed -1.0 gives 1.6, then 0.6, value 1.15 and frequency 0.9775.
		if (Options.SoundOnOff)
		{ 
		    float deltaGears = 1.0f / 8.0f;
		    float cycleValue = (-1.0f) * Engine.getLocalPlayer().speed / 5.0f / deltaGears;
		    float rpm = cycleValue - (float)Math.floor(cycleValue);
	   	    float value = Math.abs(rpm) / 4.0f + 1.0f;
		    CSSoundEngine.getInstance().setFrequency( 0.85f * value );    
		}

		// The countdown runs only in game mode 1, and only once the start lights have gone.
		if (UserData.currentGameMode == 1)
		{
			if (LightsSemaphore.isStarted)
			{
				timeLeft -= (1000) * deltaTime;
			}
		}

		// Stops counting once below zero; processControls treats any value up to 0 as free to
		// accelerate.
		if (stopAfterCollision >= 0.0f)
		{
			stopAfterCollision -= deltaTime;
		}
		
		CareerKart careerKart = Career.getKart( Career.currentKart );

		

		totalGameTime += deltaTime;
		// Movement, collisions and nitro run only while stopAndGo is set; otherwise the HUD nitro
		// gauge is just zeroed.
		if (Engine.stopAndGo)
		{			
			float previousRotation = rotation;

			//Slow2 - we can be slowed if we drive trough wheels of any other car.
			updateDistanceToNextTrack();  //That's here
										  //because we may get rotated just
										  //when we increase the track state

			processControls(deltaTime);
			// Requires HudScreen.getInstance() to be non-null, since setHud calls it without a
			// check.
			setHud();
			currentNaviPoint = Engine.gl.road.getNearestNaviPoint( position[0], position[2] );
			// leftRightFactor is later tested against 0.15/0.85 for the edge speed rule and
			// against 0.25/0.75 for vibration.
			leftRightFactor = Engine.gl.road.distanceToBand( currentNaviPoint, position[0], position[2] );
			// rotation is in degrees. The step is 10 * deltaTime * speed along the heading, so
			// speed -0.5 at deltaTime 0.02 moves 0.1 units against (dirX, dirZ).
			float dirX = (float) Math.cos(Math.toRadians(rotation));
			float dirZ = (float) Math.sin(Math.toRadians(rotation));
			float x = position[0] + 10.0f * deltaTime * speed * dirX;
			float z = position[2] + 10.0f * deltaTime * speed * dirZ;

			// Each other kart is tested twice: first against the tentative position x,z, then
			// against the current position, so one kart can trigger both responses in one frame.
			for (int i = 0; i < Engine.players.size(); i++)
			{
				Kart kartToCollide = (Kart) Engine.players.elementAt(i);
				if (kartToCollide != this)
				{
					float xToBot = x - kartToCollide.position[0];                                                              
					float zToBot = z - kartToCollide.position[2];                                                                

					float distance = xToBot * xToBot + zToBot * zToBot;
					float colliderOrientation;
					if (distance < BOT_COLLISION_MIN_DISTANCE)
					{
						distance = (float) Math.sqrt(distance);
						xToBot /= distance;
						zToBot /= distance;
						// Rear-ending another kart cuts this kart to 70% and keeps it in place
						// this frame. Otherwise the other kart is halved and stunned instead.
						colliderOrientation = xToBot * dirX + zToBot * dirZ;
						if (colliderOrientation > DOT_TOLLERANCE)
						{
						   stopAfterCollision = STOP_AFTER_COLLISION;
						   speed *= 0.7f;
						   x = position[0];
						   z = position[2];							
						}
						else 
						{
						   kartToCollide.speed *= SPEED_TO_FALL_FACTOR;		
						   kartToCollide.stopAfterCollision = STOP_AFTER_COLLISION;
						   System.out.println("DOT:" + colliderOrientation);
						}
						
						// Copies the other kart's heading. clampRotationAngle keeps it only if the
						// road orientation test passes, and otherwise falls back to the heading
						// from before processControls, which also drops this frame's steering.
						rotation = kartToCollide.rotation;

						rotation = clampRotationAngle(previousRotation, rotation, currentNaviPoint);
						// The sign of the 2D cross product picks which way the other kart drifts,
						// 25 degrees either side.
						kartToCollide.driftRotation = (xToBot * dirZ - zToBot * dirX) > 0 ? 25.0f : -25.0f;
						brakeBlockedTime = NO_STOP_AFTER_COLLISION;
						// Only fairly head-on contacts, with a dot above 0.5, request damage, and
						// addBodyDamage may still drop or redirect it.
						if (colliderOrientation > 0.5f) 
						{
							addBodyDamage(DAMAGE_FRONT);
						}
					}				
					
					// The repeat test uses the unmoved position with the same heading; when both
					// tests fire, this kart's speed is scaled by 0.7 twice, to 0.49.
					xToBot = position[0] - kartToCollide.position[0];                                                              
					zToBot = position[2] - kartToCollide.position[2];                                                                
					distance = xToBot * xToBot + zToBot * zToBot;
					if (distance < BOT_COLLISION_MIN_DISTANCE)
					{						
						distance = (float) Math.sqrt(distance);
						xToBot /= distance;
						zToBot /= distance;
						
						colliderOrientation = xToBot * dirX + zToBot * dirZ;
						
						if (colliderOrientation > DOT_TOLLERANCE)
						{
							 stopAfterCollision = STOP_AFTER_COLLISION;
							 speed *= 0.7f;
							 x = position[0];
							 z = position[2];
							 
							 System.out.println("Slow down:" + colliderOrientation);
						}
						else 
						{
							 kartToCollide.speed *= SPEED_TO_FALL_FACTOR;
							 kartToCollide.stopAfterCollision = STOP_AFTER_COLLISION;
						}
						
						brakeBlockedTime = NO_STOP_AFTER_COLLISION;
						rotation = kartToCollide.rotation;
						rotation = clampRotationAngle(previousRotation, rotation, currentNaviPoint);
						kartToCollide.driftRotation = (xToBot * dirZ - zToBot * dirX) > 0 ? 25.0f : -25.0f;
						
						if (colliderOrientation > 0.5f) 
						{
							addBodyDamage(DAMAGE_LEFT_RIGHT);
						}
					}
				}
			}

			if (speed != 0)
			{

				// A crossed boundary returns the new segment index, or -1; the visible tracks and
				// currentTrackID follow it only until the local player finishes the last lap.
				int newSegment = Engine.gl.road.intersectBoundary( position[0], position[2], x, z );
				if ( newSegment != -1 && Engine.getLocalPlayer().numFinishedLaps < Engine.maxNumLaps )
				{
					Engine.gl.road.updateVisibleTracks( newSegment );
					currentTrackID = newSegment;
				}

				int bandCollision = 0;
				// The first side tested wins; bandCollision becomes +1 or -1 and later sets the
				// bounce direction and the damaged wheel.
				if (Engine.gl.road.intersect( position[0], position[2], x, z, true ))
				{
					bandCollision = 1;
				}

				if (bandCollision == 0 && Engine.gl.road.intersect( position[0], position[2], x, z, false ))
				{
					bandCollision = -1;
				}

				if (bandCollision != 0)
				{
					CGEngine.clearTouchKeyStates();
					// With a dot of 0.9 the factor is 0.2, so the heading turns 12 degrees toward
					// the side set by bandCollision.
					float bounceFactor = 1.1f - Engine.gl.road.getLastIntersectionDOT(); //bounce factor calculated from the angle between car movement and bandColision normal vector
					speed /= 2;
					rotation += bounceFactor * 60 * bandCollision;
					CGSoundSystem.Vibrate(50);
					rotation = clampRotationAngle(previousRotation, rotation, currentNaviPoint);
					// Both band cases return without writing x,z, so the kart stays where it was
					// this frame.
					if (bandCollision == -1)
					{
						addBodyDamage(DAMAGE_RIGHT);
						return;
					}
					
					if (bandCollision == 1)
					{
						addBodyDamage(DAMAGE_LEFT);
					}
					
					return;
				}
			}
			
			
			// CHECK COLLISION MESHES
			
			if ( m_CollisionObject != null ) m_CollisionObject.SetCurrentPosition( -rotation+270+180+90, 0.6f, position[0],position[2] );			
            
			Track track = Engine.gl.road.getCurrentTrack();   
				                                                                    
		    // A result in (0,1] is the fraction of the step that can be taken before a hit.
		    // Outside that range, the previous and then the next track's scene are tried, so
		    // obstacles near a segment joint are found. A result of exactly 0 ends the search but
		    // is not treated as a hit. A kart built without collision slots has no collision
		    // object and hits no obstacle.
		    double fRet = m_CollisionObject == null ? -1 : m_CollisionObject.CollisionMove( x-position[0], z-position[2], track.m_CollisionScene );												
			if ( m_CollisionObject != null && ( fRet<0 || fRet>1 ) )
			{
			   track = Engine.gl.road.getPreviousTrack(currentTrackID);                                                           
			   fRet = m_CollisionObject.CollisionMove( x-position[0], z-position[2], track.m_CollisionScene );
			   
			   if ( fRet<0 || fRet>1 )
			   {
	  		      track = Engine.gl.road.getNextTrack(currentTrackID);                                                           
	  		      fRet = m_CollisionObject.CollisionMove( x-position[0], z-position[2], track.m_CollisionScene );
	  		   }	  		   				   
			}
			
			// track now refers to the scene that produced the accepted result, so the hit object
			// is read from that same scene.
			if ( fRet>0 && fRet<=1 )
			{
			     CGSoundSystem.ForceVibrate( 30 );
				
				if ( track.m_CollisionScene.m_LastCollisionObject != null )
				{
					//Kick is here
				  track.m_CollisionScene.m_LastCollisionObject.m_nInactiveTime = ApplicationData.getAppTime();
		
				  // Power-up meshes are recognised by the mesh name of the hit object's template.
				  String meshName = track.m_CollisionScene.m_LastCollisionObject.m_pGameObject.referenceTemplate.GetMesh().GetName(); 
		
				  // Power-up meshes are found by name. The hit object is removed from the track,
				  // and the return skips the movement below because collectPowerUp has already
				  // committed the position.
				  if ( meshName.equals("G/COMMON_TRANSP/AA_TIMED.G") )
				  {
					   collectPowerUp(x,z,deltaTime, 1);
					   
					   //Kick the time
		  	           //kick the selected object now =)
					   track.gameObjects.remove(track.m_CollisionScene.m_LastCollisionObject.m_pGameObject);
					   track.m_CollisionScene.m_arrObjects.remove(track.m_CollisionScene.m_LastCollisionObject);
						   
					   return;
				  }
				  
				  if ( meshName.equals("G/COMMON_TRANSP/AA_SPEEDUP.G") )
				  {
					   collectPowerUp(x,z,deltaTime, 0);
					   
					   //Kick the speed
		  	           //kick the selected object now =)
					   track.gameObjects.remove(track.m_CollisionScene.m_LastCollisionObject.m_pGameObject);
					   track.m_CollisionScene.m_arrObjects.remove(track.m_CollisionScene.m_LastCollisionObject);
							 
					   return;
				  }
		
		
				}
		
				// Advances only 30% of the allowed fraction; with fRet 0.5 and a step of 0.2 the
				// kart moves 0.03.
				x = position[0] + 0.3f * (float)fRet * (x - position[0]);
				z = position[2] + 0.3f * (float)fRet * (z - position[2]); 
		
				// fA is the angle of the slide direction reported by the collision object; fA -
				// 180 is tried as the new heading.
				float fA = (float)VectorF2.AngleFromVector( (float)m_CollisionObject.m_vecNewDir.x, (float)m_CollisionObject.m_vecNewDir.y ); 		
				VectorF2.vecTmp1.x = x-position[0];																			                                                               	                                                           
				VectorF2.vecTmp1.y = z-position[2];
				VectorF2.vecTmp1.Normalize();

				// Cosine between the shortened actual displacement and the slide direction; both
				// are unit vectors here.
				double fCosDeltaDir = VectorF2.VectorF2_DotProduct( VectorF2.vecTmp1, m_CollisionObject.m_vecNewDir ); 
				
				//now let's see if we should change rotation or speed
				float orientationToRoad = Road.getCarToRoadOrientation(fA - 180, currentNaviPoint);
				System.out.println("COLLISION: new angle: " + (fA - 180) + "   road orientation: " + orientationToRoad + "  CosDir: " + (float)fCosDeltaDir);
						
				   // A single add or subtract maps angles within one turn of the range into [0,
				   // 360).
				   float fOldAngle = rotation;
					if( fOldAngle<0 ) fOldAngle+=360; 
					if( fOldAngle>=360 ) fOldAngle-=360; 

					float fNewAngle = (fA-180);
					if( fNewAngle<0 ) fNewAngle+=360; 
					if( fNewAngle>=360 ) fNewAngle-=360; 

					// Shortest angular gap: old 350 and new 10 give 340, folded to 20.
					float fDeltaAngle = Math.abs( fNewAngle - fOldAngle );
					if( fDeltaAngle>180 ) fDeltaAngle = 180 - (fDeltaAngle-180);
		
				// A glancing hit that still faces along the road adopts the slide heading. Speed
				// is cut to 30% and its magnitude held within [0.2, 0.3], so -0.9 becomes -0.27
				// and -0.5 becomes -0.2.
				if ((fDeltaAngle<75) && (fCosDeltaDir>0.2)  && (orientationToRoad < -0.5f))
				{
					rotation = fA-180;
					speed *= 0.3f;
					
					if (Math.abs(speed) < 0.2f)
				    {
                                
						if (speed > 0) speed = 0.2f;
						else		   speed = -0.2f;                          
						
				    } else
		            if (Math.abs(speed) > 0.3f)
		            {
		               if (speed>0) speed = 0.3f;                                  
		               else		speed = -0.3f;
		            }
				} else
				{							
					 // Otherwise the kart bounces back at half speed with magnitude held within
					 // [0.3, 0.5]. So -0.9 gives 0.45, -0.4 gives 0.3, and a speed of 0 gives
					 // -0.3.
					 speed = -speed;				
					 speed *= 0.5f;
				
					 if (Math.abs(speed) < 0.3f)
					 {
						if (speed>0) speed = 0.3f;          
						else		     speed = -0.3f;
					 }
					 else				 
						if (Math.abs(speed) > 0.5f)
						{
							if (speed > 0) speed = 0.5f;
							else		   speed = -0.5f;
						}					  
				}
				
				CGEngine.clearTouchKeyStates();
							
   			}
	
			
			// On the outer 15% of either side, the braking rate is added to speed, and any result
			// above -0.8 is then set to -0.8.
			if (leftRightFactor < 0.15f || leftRightFactor > 0.85f) 
			{
				
				speed += 2f * Career.getBreaking( careerKart.handling ) * deltaTime;//2f coef

				if (speed > -0.8f)
				{
					speed = -0.8f;
				}
			}

			// This is the only place the normal movement path writes position; earlier checks
			// adjust x,z rather than position.
			position[0] = x;
			position[2] = z;
		   
			updateNitro(deltaTime);

			tyreDurability = calcTireDurability(currentTrackID);
		}
		else
		{
			// When stopAndGo is off, the HUD gauge is zeroed only if the HUD exists.
			if (HudScreen.getInstance() != null)
			{
				HudScreen.getInstance().setNitroLevel(0);
			}
		}
	}
	
	public void RenderCollisionObject() 
	{
	}

	/**
	 * Type 0 is the speed bonus and type 1 the time bonus. It then writes the full tentative step,
	 * not the 30% used for mesh hits, and finishes with the same nitro and tyre updates as the end
	 * of onUpdate.
	 */
	protected void collectPowerUp(float x, float z, float deltaTime, int type) 
	{
		powerupNum++;
		
		if (type == 0)
    	{
    		onPowerUpSpeed();
    	} else
    	if (type == 1)
    	{
    		onPowerUpTime();
    	}
	
		position[0] = x;
	    position[2] = z;

		updateNitro(deltaTime);

		tyreDurability = calcTireDurability(currentTrackID);

		Log.i("", "Powerups: " + powerupNum);
	}


	/**
	 * Forward speed is negative, so -0.8 becomes -1.0.
	 */
	protected void onPowerUpSpeed()
	{
		speed *= 1.25f;
	}


	/**
	 * At difficulty 2 a pickup adds 7000 - 2000 = 5000 ms, and only in game mode 1.
	 */
	protected void onPowerUpTime()
	{
		if (UserData.currentGameMode == 1)
		{
			timeLeft += TimeAttackPowerUpTime - SelectDificultyLevel.dificultyLevel * 1000;
			
		}
	}


	/**
	 * Takes one point off the tyres each time currentTrack reaches exactly lastTrack + 5, never
	 * going below zero. Starting from lastTrack 0, reaching track 5 costs a point and then track
	 * 10 costs another. Track 0, or dropping back by more than 6, restarts the counting.
	 */
	protected final int calcTireDurability(int currentTrack) 
	{
			int res = tyreDurability;
			
			if (currentTrack == Engine.gl.road.getNumTracks() || currentTrack == lastTrack) 
			{
				
			} else if (currentTrack == lastTrack + 5) 
			{
				res = tyreDurability - 1;
				if (res < 0) 
				{
					res = 0;
				}
				lastTrack = currentTrack; 
			} else if (currentTrack == 0) 
			{
				lastTrack = 0; 
			} 
			else if (lastTrack - currentTrack > 6) 
			{
				lastTrack = currentTrack;
			}
			
			return res;
	}


	/**
	 * Milliseconds a time pickup grants before the difficulty reduction in onPowerUpTime.
	 */
	private final int TimeAttackPowerUpTime = 7000;

	/**
	 * Charge per second, indexed by upgrade level + 1 modulo 5. Upgrade level 0 uses index 1,
	 * filling at 0.07 (about 14.3 s from empty) and draining at 0.17 (about 5.9 s).
	 */
	private float[] nitroFillIn  = { 0.05f, 0.07f, 0.09f, 0.10f, 0.11f };
	private float[] nitroFillOut = { 0.20f, 0.17f, 0.12f, 0.10f, 0.08f };


	private float[] nitro2FillIn  = { 0.02f, 0.03f, 0.04f, 0.45f, 0.5f };
	private float[] nitro2FillOut = { 0.30f, 0.27f, 0.24f, 0.21f, 0.17f };


	/**
	 * The last fill step can push the level past 1.0, and the next call clamps it. Pressing up at
	 * full charge consumes the key state and starts the boost.
	 */
	private void updateNitro(float deltaTime)
	{
		CareerKart careerKart = Career.getKart( Career.currentKart );
		int nitroUpgrLevel = careerKart.getNitroLevel() + 1;
		float nitroInc = nitroFillIn[nitroUpgrLevel % nitroFillIn.length];
		float nitroDec = nitroFillOut[nitroUpgrLevel % nitroFillOut.length];

		if (!nitroLaunched) 
		{
			if (nitroLevel > 1.0f)
			{
				nitroLevel = 1.0f;
			}
			else if (nitroLevel < 1.0f)
			{
				nitroLevel += nitroInc * deltaTime;
			}
		} 
		else
		{
			nitroLevel -= nitroDec * deltaTime;

			if (nitroLevel <= 0.0f)
			{
				nitroLaunched = false;
			}
		}


		if (CGEngine.isUpPressed()) 
		{
			if (nitroLevel >= 1.0f)
			{
				CGEngine.IsUpPressed = false;
				launchNitro();
			} 
		}
	}


	/**
	 * Fills both charges; the first still needs an up press in updateNitro to launch.
	 */
	public void ForceFullNitro()
	{
		nitroLevel = 1.0f;
		nitro2Level = 1.0f;
	}

	/**
	 * onUpdate overwrites this with MAX_BODY_USAGE on its next call.
	 */
	public void ForceDamage(float damage)
	{
		bodyDamage = damage;
	}

	private float getSpeedAccFactor(float LRf)
	{
		final float maxAcc = 1.0f;
		final float factorLength = 0.1f;
		float factor = 0.0f;

		if (LRf < 0.1f)
		{
			factor = LRf / factorLength;
		}
		else if (LRf > 0.9f)
		{
			factor = (1.0f - LRf) / factorLength;
		}
		else
		{
			return maxAcc;
		}
		factor /= 2.0f;

		return 1;
	}



	//returns 1 in the middle, less (at least 0.6) near the left and right margin
	private float getRotFactor(float LRf)
	{
		float factor = 1.0f;

		if (LRf < 0.25f)
		{
			factor = LRf / 0.25f;
		}
		else if (LRf > 0.75f)
		{
			factor = (1.0f - LRf) / 0.25f;
		}
		else
		{
			return factor;
		}

		if (factor < 0.6f) 
		{
			factor = 0.6f;
		}

		return factor;
	}

	private float getTimeToTurnFactor(float totalSteerTime)
	{
		if (totalSteerTime > 0.8f)
		{
			if (turnSteerTime > 1.1f)
			{
			}
			totalSteerTime = 0.8f;
		}

		return totalSteerTime;
	}
	
	/**
	 * Rolls rotZ toward -MAX_Z_TILT at 50 degrees per second while nitro runs; at deltaTime 0.02
	 * that is 1 degree per frame, and the last step may pass -5.
	 */
	private final void onZTilt(float deltaTime)
	{
		isZTilt = true;
		float factor = (MAX_Z_TILT * 10) * deltaTime;
		if (rotZ >= -MAX_Z_TILT)
		{
			rotZ -= factor;
		}
	}
	
	/**
	 * Negative roll decays by 1/(1250 * deltaTime) of its value each frame: -5 at deltaTime 0.02
	 * becomes -4.8. Positive roll snaps to 0 and clears isZTilt.
	 */
	private final void onZTiltDown(float deltaTime)
	{
		float factor = (MAX_Z_TILT * 5) * deltaTime;
		
		if (rotZ < 0)
		{
			rotZ += -(rotZ / factor) / Z_TILTSPEED;
		} else
		if (rotZ > 0)
		{
			rotZ = 0;
			isZTilt = false;
		}
	}
	
	private boolean isZTilt;
	/**
	 * Null when the kart model has no first collision slot.
	 */
	private KartCollisionObject m_CollisionObject;
	/**
	 * Steering roll limit in degrees; rotX closes the gap to it by X_TILTSPEED * deltaTime of the
	 * remaining distance per frame.
	 */
	private static final float MAX_X_TILT = 30;
	private static final float X_TILTSPEED = 2.0f;
	private static final float X_TILTSPEED_BACK = 0.25f;
	
	
	private static final float MAX_Z_TILT = 5;
	private static final float Z_TILTSPEED = 50;
	
	
	private static final float WAVE_SPEED = 0.25f;
	private static final float MAX_WAVE = 10;

	/**
	 * Reads the kart's career stats, applies nitro, takes steering from the accelerometer or the
	 * keys, and updates roll. It then limits rotation to road-facing headings and updates speed
	 * while laps remain; the caller still has to move the kart.
	 */
	private void processControls(float deltaTime) 
	{		
		CareerKart careerKart = Career.getKart( Career.currentKart );

		//Calculate Vmax, acceleration, turn speed
		
		float fVMax = Career.getTopSpeed( careerKart.power ) * 0.75f;
		
		float fTopAccel = Career.getTopAccel( careerKart.momentum );		  // acceleration
																	      
		// -speed / fVMax is the forward speed as a share of top speed, 0 at rest and 1 at top
		// speed.
		float fRotTopSpeed = Career.getTurning( careerKart.handling, -speed / fVMax );
		float fBraking = Career.getBreaking( careerKart.handling );


		//if nitro - make some changes
		
		if (nitroLaunched)
		{
			fVMax      *= 1.2f; 
		    fTopAccel  *= 10;	
			
			onZTilt(deltaTime);
		} else
		{
			onZTiltDown(deltaTime);
		}
		

		// The scale falls from 1 at rest to 0 at top speed; speed -3 with top speed 4 gives 0.25,
		// and going past top speed makes it negative.
		float fCurAccelScale = 1.0f - (-speed / fVMax);                   // depends on "speed"  (slower-quicker increasing)
		fTopAccel = fTopAccel * fCurAccelScale; 
		fVMax = -1.0f * fVMax;

		float old_rotation = rotation;

		if (speed > 0)
		{
		}

		boolean   isLeftP = false;
		boolean   isRightP = false;
			
		float acc_turn = 1.0f;

		// The tilt reading is multiplied by 6, with a dead zone of ±5. acc_turn scales turning, so
		// a reading of 2 gives 12, a right turn and acc_turn 0.49.
		if ((Options.inputDevice == Options.ACC_DEVICE) && (AndroidAccelerometer.getInstance().isActive()))
		{
			float accH;

			accH =  AndroidAccelerometer.getInstance().getY() * ACCELEROMETER_SENSITIVITY;
			humanTiltAngle = accH;
			acc_turn = Math.abs(accH / 33.0f) * 1.35f;

			if (accH < -5) isLeftP = true; else if (accH > 5) isRightP = true;

			accH = Math.abs(accH) / 3.0f;

		} 
		else
		{			
			// When both keys are held, left wins because right is not read.
			isLeftP = CGEngine.isLeftPressed();	
			
			if (!isLeftP) isRightP = CGEngine.isRightPressed();
		}

		if (isLeftP) 
		{
			turnSteerTime += deltaTime;

			// Heading changes only with camera 1 active and a moving kart; roll and steer time
			// still update.
			if (CameraManager.getActiveCamera() == 1 && speed != 0)
			{
				rotation -= fRotTopSpeed * deltaTime * acc_turn;
			}

			noSteerTime = 0;
			


			//turn tilt of kart, max_x_tilt 30 degrees
			if (rotX > -MAX_X_TILT)
			{
				float delta = -MAX_X_TILT - rotX;
				rotX += delta * deltaTime * X_TILTSPEED;

				if (rotX < -MAX_X_TILT)
				{
					rotX = -MAX_X_TILT;
				}
			}
		} 
		else if (isRightP) 
		{
			turnSteerTime += deltaTime;

			if (CameraManager.getActiveCamera() == 1 && speed != 0)
			{
				rotation += fRotTopSpeed * deltaTime * acc_turn;
			}
			noSteerTime = 0;			

			if (rotX < MAX_X_TILT)
			{
				float delta = MAX_X_TILT - rotX;
				rotX += delta * deltaTime * X_TILTSPEED;

				if (rotX > MAX_X_TILT)
				{
					rotX = MAX_X_TILT;
				}
			}
		} 
		else 
		{
			turnSteerTime = 0;

			// Both branches shrink rotX by 12.5 * deltaTime of its value, for example by 25% at
			// deltaTime 0.02.
			if (rotX < 0)
			{
				rotX -= (rotX / 2) * (100 * deltaTime * X_TILTSPEED_BACK);
			} else 
			if (rotX > 0)
			{
				rotX -= (rotX / 2) * (100 * deltaTime * X_TILTSPEED_BACK);
			}
			
			// tiltFactor moves toward zero at 1 per second, and tiltAngle is 30 times it.
			if (tiltFactor < 0)
			{
				tiltFactor += 1.0f * deltaTime;
				if (tiltFactor > 0)
				{
					tiltFactor = 0;
				}
			}
			else if (tiltFactor > 0)
			{
				tiltFactor -= 1.0f * deltaTime;
				if (tiltFactor < 0)
				{
					tiltFactor = 0;
				}
			}
		}
		
		tiltAngle = tiltFactor * 30;

		//don't change rotation if the car would face against the road
		
		rotation = clampRotationAngle(old_rotation, rotation, currentNaviPoint);
		
		// After the final lap speed is no longer changed here and only the vibration check runs.
		if (numFinishedLaps < Engine.maxNumLaps)
		{
			boolean braking = false;
			// Braking needs a speed below 0.1 and no lockout from a recent kart contact.
			if (CGEngine.isDownPressed()) 
			{
				if (speed < 0.1f && brakeAllowed)
				{
					braking = true;
				}
			}

			if (!braking)
			{
				if (stopAfterCollision <= 0.0f) 
				{
					// Since fVMax is negative, speed < fVMax means past top speed. Without
					// steering a quarter of the excess goes each frame, so -4.8 against -4 becomes
					// -4.6. With steering the negative fTopAccel moves speed back toward zero.
					if (speed < fVMax)
					{ //nMaxSpeed - current max speed
						if (CGEngine.isLeftPressed() || CGEngine.isRightPressed()) 
						{ //slim down if turning or sliding
							fTopAccel = fTopAccel - Career.getTopAccel( careerKart.momentum ) / 2f;
							speed -= fTopAccel * deltaTime;
						} else 
						{
							speed += (fVMax - speed) / 4.0f;				
						}
					} 
					else 
					{
						// Below top speed the scaled acceleration makes speed more negative, which
						// is faster forward.
						speed -= fTopAccel * deltaTime;
					}
				}

			} 
			else 
			{
				// A result above zero is set to 0.01, so braking cannot build backward speed.
				speed += fBraking * deltaTime;
				if (speed > 0)
				{
					speed = 0.01f;
				}
			}

			HUD.setCurrentTime(getAbsoluteLapTime());			
		}
		
		applyVibrationIfOutsideTheRoad(deltaTime);
	}

	private final void setHud() 
	{
		HudScreen.getInstance().setNitroLevel(nitroLevel);
		HudScreen.getInstance().setNumLaps(numFinishedLaps);
	}

	/**
	 * Buzzes on every frame spent in the outer quarter on either side of the road.
	 */
	private void applyVibrationIfOutsideTheRoad(float deltaTime) 
	{
			if (leftRightFactor < 0.25f || leftRightFactor > 0.75f) 
			{
				CGSoundSystem.Vibrate(20);
			}
	}
	/**
	 * Accepts newRotation only when Road.getCarToRoadOrientation gives below -0.4; otherwise keeps
	 * previousRotation.
	 */
	private float clampRotationAngle(float previousRotation, float newRotation, int currentNaviPoint) 
	{
					float orientationToRoad = Road.getCarToRoadOrientation(newRotation, currentNaviPoint);

					if (orientationToRoad < -0.4) {
						return newRotation;
					}

					return previousRotation;

	}

	/**
	 * Writes a leading int 0 before the base state. deSerialize reads only the base state, so
	 * whoever reads the stream must consume that int first.
	 */
	@Override
	public void serialize (DataOutputStream os) throws IOException
	{
		  os.writeInt(0);
          serializeBase(os);
	}
		
	@Override
	public void deSerialize (DataInputStream is) throws IOException
	{
	      deSerializeBase(is);
	}


	@Override
	public boolean isVisible() 
	{
		return true;
	}
}
