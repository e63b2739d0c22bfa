/*
 * Drives a computer kart around the navigation points of Road. Each update steers toward a target
 * blended between the left and right band points at the current index, using leftRightFactor as
 * the blend weight. updateLRFactor shifts that weight sideways when the local player is close
 * behind and moves it back to the middle when no kart is near. The heading turns in proportion to
 * the sideways error, speed is capped or ramped down after the last lap, and the index advances
 * when the kart gets within 4 units of the target.
 */
package dormerix.project_gameplay;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Bot extends Kart 
{
	public static final float LEFT = 0.3f;
	public static final float RIGHT = 0.7f;
	
	Vector3D vecToNavi = new Vector3D();
	
	private final float MAXIMUM_TURN_ROTATION = 320.0f;
	private final float WAY_POINT_RADIUS = 4.0f;
	private final float FINISH_SLOW_DOWN_FACTOR = 0.05f;
	private final float TO_CLOSE_SLOW_DOWN_FACTOR = 0.01f;
	private final float TO_CLOSE_DISTANCE = 220.0f;
	private final float MAX_DIST_TO_OVERTAKE = 500.0f;
	private final float MIN_DISTANCE_TO_COMEBACK = 50.0f;
	
	/**
	 * Target for leftRightFactor; the current value moves toward it by turnFactor per unit of
	 * delta.
	 */
	private float newLRfactor = 0.5f;
	private float turnFactor = 0.1f;
	
	public void setPathLRFactor(float pathFactor)
	{
		this.leftRightFactor = pathFactor;
		// Setting both values skips the gradual slide, so the kart starts on this line.
		this.newLRfactor = pathFactor;
	}
	
	public float getPathLRFactor()
	{
		return this.leftRightFactor;
	}
	
	public int getDamage(int nDamage) 
	{
		return 0;
	}
	
	private Kart getKartToOvertake()
	{		
		float sqrDistance = Float.MAX_VALUE;
		Kart kartToOvertake = null;
		Kart kart = Engine.getLocalPlayer();
		
		float x = kart.position[0]-this.position[0];
		float z = kart.position[2]-this.position[2];
		
		float rotX = (float)Math.cos(Math.toRadians(this.rotation));
		float rotZ = (float)Math.sin(Math.toRadians(this.rotation));
		
		// A negative projection onto the heading means the player is behind the bot.
		float scalarProduct = x * rotX + z * rotZ; 
		
		float dist = ( x * x + z * z );
		if(scalarProduct<0.0f && dist<sqrDistance){
			sqrDistance = dist;
			kartToOvertake = kart;
		}
		
		// This is a squared distance, so the player must be within about 22.4 units.
		if(sqrDistance<MAX_DIST_TO_OVERTAKE)
			return kartToOvertake;
		
		return null;
	}
	
	@Override
	public void onNextTrack(int numFinishedLaps) {
		
	}
	
	private float getSqrDistanceToClosestKart()
	{		
		float sqrDistance = Float.MAX_VALUE;
		
		for(int i=0;i<Engine.players.size();i++){
			Kart kart = (Kart) Engine.players.elementAt(i);
			if(kart != this){
				float x = kart.position[0]-this.position[0];
				float z = kart.position[2]-this.position[2];
				float dist = ( x * x + z * z );
				if(dist<sqrDistance){
					sqrDistance = dist;
				}
			}
		}
		
		return sqrDistance;
	}
	
	private void updateLRFactor(float delta)
	{
		Kart kart = getKartToOvertake();
		if(kart != null){
			float lrFactor = kart.getLRFactor();
			// Picks the side away from the player's lane. A player near the middle, between 0.4
			// and 0.6, leaves the bot on the side it already leans toward.
			if(lrFactor < 0.4f){
				newLRfactor = RIGHT;
			}
			else
			if(lrFactor > 0.6f){
				newLRfactor = LEFT;
			}else{
				if(this.leftRightFactor < 0.5f){
					newLRfactor = LEFT;
				}else{
					newLRfactor = RIGHT;
				}
			}
			
			turnFactor = 20.4f;
		}
		else
		{
			// A squared distance of 50 is about 7.1 units; while a kart is that close, the
			// previous target and rate are kept.
			if(getSqrDistanceToClosestKart()>MIN_DISTANCE_TO_COMEBACK){
				newLRfactor = 0.5f;
				turnFactor = 0.1f*2.0f;
			}
		}
		
		// Steps toward the target without overshooting. From 0.5 to 0.7 with turnFactor 20.4 and
		// delta 0.016, the step of 0.33 would pass the target, so the value is clamped to 0.7.
		if(this.leftRightFactor<newLRfactor)
		{
			this.leftRightFactor += turnFactor*delta;
			if(this.leftRightFactor > newLRfactor){
				this.leftRightFactor = newLRfactor;
			}
		}else
		if(this.leftRightFactor>newLRfactor)
		{
			this.leftRightFactor -= turnFactor*delta;
			if(this.leftRightFactor < newLRfactor){
				this.leftRightFactor = newLRfactor;
			}
		}
		
	}
	
	public void slowDownIfToClose(float delta)
	{		
		for(int i=0;i<Engine.players.size();i++){
			Kart kart = (Kart) Engine.players.elementAt(i);
			// The bot itself passes this test but has zero offset, so its projection is 0 and it
			// is skipped.
			if(kart != Engine.getLocalPlayer()){
				float x = kart.position[0]-this.position[0];
				float z = kart.position[2]-this.position[2];	
				
				float rotX = (float)Math.cos(Math.toRadians(this.rotation));
				float rotZ = (float)Math.sin(Math.toRadians(this.rotation));
				
				float scalarProduct = x * rotX + z * rotZ;
				
				float dist = ( x * x + z * z );
				// Each kart behind within squared distance 220, about 14.8 units, adds 0.01 ×
				// delta to speed.
				if(scalarProduct<0.0f && dist<TO_CLOSE_DISTANCE){
					speed += TO_CLOSE_SLOW_DOWN_FACTOR*delta;
				}
				
			}
		}
	}
	
	@Override
	public void onUpdate(float delta) 
	{
		int nNumNavi = Road.naviPoints.size();
		
		// While the collision timer runs, the bot neither steers nor moves.
		if(stopAfterCollision>0.0f)
		{
			stopAfterCollision-=delta;
		}else
			if (Engine.stopAndGo)
			{
				updateDistanceToNextTrack();				
				updateLRFactor(delta);
				slowDownIfToClose(delta);
				
				// At least one navigation point is required; with zero, the modulo throws
				// ArithmeticException.
				currentNaviPoint %= nNumNavi;
								
				// Adding nNumNavi keeps the index non-negative: current 0 of 40 points gives 39.
				int nPrevNaviPoint = (currentNaviPoint - 1 + nNumNavi) % nNumNavi;
				
				NavigationPoint np = (NavigationPoint)Road.naviPoints.elementAt(nPrevNaviPoint);
				setCurrentTrack(np.trackID);
				
				NavigationPoint npL = (NavigationPoint)Road.leftBandPoints.elementAt(currentNaviPoint);
				NavigationPoint npR = (NavigationPoint)Road.rightBandPoints.elementAt(currentNaviPoint);
				
				// A weight f takes f of the left band point and 1−f of the right, so 0.5 gives the
				// midpoint.
				float fX = npL.position[0] * leftRightFactor + npR.position[0] * (1.f-leftRightFactor);				
				float fZ = npL.position[2] * leftRightFactor + npR.position[2] * (1.f-leftRightFactor);
				
				vecToNavi.set(fX - position[0], 0.f, fZ - position[2]);
				float distToNavi = vecToNavi.length();
				vecToNavi.normalize();
				
				float fRotX = (float)Math.cos(Math.toRadians(rotation));
				float fRotZ = (float)Math.sin(Math.toRadians(rotation));
				// This is the cross product of the unit target direction and the heading, the sine
				// of the angle between them. A target 90° off gives ±1, which at delta 0.016 turns
				// the kart 5.12°.
				float fProjection = vecToNavi.z * fRotX  - vecToNavi.x * fRotZ;
					
				rotation -= (MAXIMUM_TURN_ROTATION * delta * fProjection);
				
			    tiltAngle = -fProjection * 45.f;	
			    rotX = tiltAngle * 2.0f;
				
				if (numFinishedLaps < Engine.maxNumLaps)
				{
					if (speed > maxSpeed)
					{
						if(stopAfterCollision<=0.0f)
							speed -= acceleration * delta;
					}
				}
				else
				{	
					// After the last lap, positive speed drops to 0 at once, and negative speed
					// rises by 0.05 × delta per update.
					if(speed != 0.f)
					{
						if (speed > 0.0f)
							speed = 0.f;
						else
							speed += FINISH_SLOW_DOWN_FACTOR * delta;
					}
				}
				
				position[0]	+= (10.f * delta * speed) * (float)Math.cos(Math.toRadians(rotation));
				position[2]	+= (10.f * delta * speed) * (float)Math.sin(Math.toRadians(rotation));
				
				// The distance is measured to the blended target, not to the navigation point
				// itself.
				if (distToNavi < WAY_POINT_RADIUS)
				{
					currentNaviPoint++;
				}					
			}		
	}	
	
	@Override
	public void serialize(DataOutputStream dos) throws IOException
	{
		// deSerialize starts at the base fields, so the leading 1 has to be read before it is
		// called.
		dos.writeInt(1);		
		serializeBase(dos);
		dos.writeInt(currentNaviPoint);
	}
	
	@Override
	public void deSerialize(DataInputStream dis) throws IOException 
	{
		deSerializeBase(dis);
		currentNaviPoint = dis.readInt();
	}

	@Override
	public boolean isVisible() 
	{
		return Engine.gl.road.isTrackVisible(currentTrackID);	
	}
	
	public Bot()
	{
	}
}
