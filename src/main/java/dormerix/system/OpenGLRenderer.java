/*
 * A GLSurfaceView that is also its own renderer and touch listener. onSurfaceCreated sets fixed GL
 * state and publishes the GL11 handle in the static GL field. onSurfaceChanged copies the size of
 * a landscape surface into the camera and ApplicationData. On the first landscape surface it also
 * initializes the managers and starts the app; on later ones it reloads textures only. Each frame,
 * onDrawFrame clears and draws the sky background for the current mode, then advances the
 * application with ApplicationData.Step. Touches go to MsgManager.onTouch with state 1 for down, 0
 * for up and 2 for move.
 */
package dormerix.system;

import android.content.Context;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import dormerix.core.ApplicationData;
import dormerix.core.MsgManager;
import dormerix.core_gui.UIScreen;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.graphic3d.CGBillboard;
import dormerix.graphic3d.CGCamera;
import dormerix.graphic3d.CGMeshManager;
import dormerix.graphic3d.CGShadowPlanar;
import dormerix.project_gameplay.CameraManager;
import dormerix.project_gameplay.Engine;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class OpenGLRenderer extends GLSurfaceView implements GLSurfaceView.Renderer, View.OnTouchListener {

	/**
	 * Static, so other classes can issue GL11 calls through it after onSurfaceCreated has run.
	 */
	public static GL11 GL = null;
	public static float FOV = 25f;	
	/**
	 * Static, so full initialization runs once per process, even if a new view is built.
	 */
	private static boolean firstTimeInit = true;
	
	private Context context;
	
	private int nLastTouchX;
	private int nLastTouchY;
	
	private long m_nLastRenderTime = 0;	
	private long m_nStartRenderTime = 0;
	
	public OpenGLRenderer(Context _context)
	{
		super(_context);
		this.setRenderer(this);
		this.requestFocus();
		this.setFocusableInTouchMode(true);
		this.setOnTouchListener(this);
		context = _context;

		m_nStartRenderTime = 0;	    
	}
		
	

	public void onSurfaceCreated(GL10 gl, EGLConfig config) 
	{			
		// The cast assumes the context supports GL11.
		GL = (GL11)gl;
		
		gl.glClearColor(0, 0, 0, 0);		
		gl.glShadeModel(GL11.GL_SMOOTH);
		gl.glClearDepthf(1.0f);
		gl.glEnable(GL11.GL_DEPTH_TEST);
		gl.glDepthFunc(GL11.GL_LEQUAL);
		gl.glHint(GL11.GL_PERSPECTIVE_CORRECTION_HINT, GL11.GL_NICEST);
		
		// Clockwise winding marks front faces; this decides which faces GL_CULL_FACE removes in
		// game mode.
		gl.glFrontFace(GL11.GL_CW);
		
		gl.glEnable(GL11.GL_TEXTURE_2D); 
		gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL11.GL_REPEAT);
		gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL11.GL_REPEAT);
		
		// The filter is read from Platform once, each time a surface is created.
		if(Platform.m_bFilteredTexture)
		{
    		gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
    		gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
		}
		else
		{
			gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
			gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);			
		}
        
		gl.glEnable(GL11.GL_NORMALIZE);
		gl.glEnable(GL11.GL_RESCALE_NORMAL);
	}

	@Override
	public void onDrawFrame(GL10 gl) 
	{		
		// The frame is cleared only in main-menu mode with a current screen, or in game mode with
		// a loaded background. In any other case nothing is cleared, but Step still runs.
		if(ApplicationData.isMainMenuMode() && UIScreen.GetCurrentScreen() != null)
		{					
	        Graphic2D.Prepare2DView(CGCamera.m_fViewDX, CGCamera.m_fViewDY);	        
	        gl.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
		}
		else if (ApplicationData.isInGameMode() && Engine.currentTrackBackground != null)
		{			
			Graphic2D.Prepare2DView(CGCamera.m_fViewDX, CGCamera.m_fViewDY);
	        gl.glClearColor(0, 0, 0, 1);
	        gl.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);	        

	        gl.glEnable(GL11.GL_CULL_FACE);
	        // The camera rotation divided by 100 shifts both ends of one range by the same amount,
	        // e.g. rotation 50 gives 0.5 to 1.5. This scrolls the sky as the camera turns, and the
	        // GL_REPEAT wrap set at creation tiles it.
	        float skyRotation = CameraManager.getCameraRotation() / 100f;
	        Graphic2D.Create(0, -CGCamera.m_fViewDY * 0.05f,  0 + skyRotation, 0, CGCamera.m_fViewDX, CGCamera.m_fViewDY*1.0f, 1 + skyRotation, 1);
	        Graphic2D.Render(Engine.currentTrackBackground);
		}
       
		// Step runs every frame, whichever branch ran above.
		ApplicationData.Step();
		m_nLastRenderTime = ApplicationData.getAppTime();
        
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) 
	{

		// Only landscape sizes are handled; a portrait surface changes nothing.
		if(width > height)
		{
			CGCamera.m_fViewDX = width;
			CGCamera.m_fViewDY = height;
			CGCamera.m_nViewRectMaxX = width;
			CGCamera.m_nViewRectMaxY = height;
			
			ApplicationData.screenWidth = width;
			ApplicationData.screenHeight = height;
			Graphic2D.SetClip(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight);
			
			
			if (firstTimeInit)
			{
				// The asset folders are set before the managers initialize.
				Platform.Set100Percent();
				
				// A 400x240 screen gets draw distance 4. A screen is low-end when its height is
				// below 480: 480x320 is low-end, 800x480 is not.
				if ((ApplicationData.screenWidth == 400) && (ApplicationData.screenHeight == 240))
					Platform.DRAW_DISTANCE = 4;
				ApplicationData.isLowEnd = ApplicationData.screenHeight < 480;
				
				TextureManager.Init();
				CGMeshManager.Init();
				CGBillboard.Init();
				CGShadowPlanar.Init();

				ApplicationData.startApp();	
				firstTimeInit = false;
			}
			else
			{
				// A new surface can come with a new GL context that no longer holds the old
				// textures, so they are loaded again.
				TextureManager.Init();
			}
			
			// The camera and projection are reset on every landscape surface change.
			CGCamera.m_fCameraX = 0f;
			CGCamera.m_fCameraY = 0f;
			CGCamera.m_fCameraZ = 0f;
			CGCamera.m_fTargetX = 10f;
			CGCamera.m_fTargetY = 0f;
			CGCamera.m_fTargetZ = 10f;
			CGCamera.SetFOV(60f);
			CGCamera.SetNearPlane(1f);
			CGCamera.SetFarPlane(500f);
			CGCamera.SetupCamera(gl);
		}
	}
	
	@Override
	protected void onDraw(Canvas c)
	{
		super.onDraw(c);
	}
		
	
	@Override
	public boolean onKeyUp (int keyCode, KeyEvent event)
	{
		return super.onKeyUp(keyCode, event);
	}
		
	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event)
	{
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{    		
		// action holds only the action, while raw keeps the pointer index bits. idx says which finger
		// caused a pointer event.
		int raw = event.getAction();
		int action = event.getAction() & MotionEvent.ACTION_MASK;		
		// Pointer index of the finger behind a POINTER_DOWN or POINTER_UP event.
		int idx = (raw & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
		
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP:
			if(action == MotionEvent.ACTION_DOWN)
			{
				nLastTouchX = (int)event.getX();
				nLastTouchY = (int)event.getY();
			}
			else
			{
				// -1 marks "no finger down", which stops move events from being sent.
				nLastTouchX = -1;
				nLastTouchY = -1;
			}
			
			MsgManager.onTouch((int)event.getX(), (int)event.getY(), action == MotionEvent.ACTION_DOWN ? 1 : 0);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			// After a second finger goes down or up, the next move only stores the position and
			// sends nothing; later moves are sent again.
			nLastTouchX = -1;
			nLastTouchY = -1;
			
			MsgManager.onTouch((int)event.getX(idx), (int)event.getY(idx), action == MotionEvent.ACTION_POINTER_DOWN ? 1 : 0);			
			break;
		default:
			if (raw == MotionEvent.ACTION_MOVE)
			{
				// The first move after a reset only records where the finger is.
				if (nLastTouchX >= 0 && nLastTouchY >= 0)
				{
					// moved
					MsgManager.onTouch((int)event.getX(), (int)event.getY(), 2);				
				}
				nLastTouchX = (int)event.getX();
				nLastTouchY = (int)event.getY();
			}
			break;
		}
		
		// Every event is reported as handled.
		return true;   
	}
}
