/*
 * Loads one track piece from a binary stream and serves it for drawing, collision and
 * ground-height queries. deSerialize reads, in order, the track ID, the reversed flag, 16 floats
 * for the placement matrix, an object count and that many game objects. It then builds the
 * reference meshes, the transform and its inverse, collects band slot positions and builds a
 * collision scene from each object's corner slots. render draws the track mesh and its opaque
 * objects and hands transparent ones to the static list shared by every Track. PointTestTrack
 * finds the ground height under an x/z point, and isPointOffTrack uses that height to place the
 * local player.
 */
package dormerix.project_gameplay;

import dormerix.core.Log;
import dormerix.core.MathExt;
import dormerix.graphic3d.CGMesh;
import dormerix.graphic3d.CGMeshNode;
import dormerix.graphic3d.CGMeshSlot;
import dormerix.graphic3d.CGObject;
import dormerix.graphic3d.Graphics3D;
import dormerix.graphic3d.MatrixF44;
import dormerix.graphic3d.VectorF3;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.FloatBuffer;
import java.util.Vector;

public class Track
{
	/**
	 * Shared by every Track: render appends each transparent object here instead of drawing it,
	 * and the list keeps them in the order CompareAlphaObjects defines.
	 */
	public static SortVector	transparentGameObjects = new SortVector( new CompareAlphaObjects()  );
	/**
	 * Shared by every Track; processFirstPassObjects adds objects here, and render skips those
	 * same objects.
	 */
	public static Vector		firstPassGameObjects = new Vector();
	Vector			gameObjects = new Vector();

	MatrixF44 transform = new MatrixF44();
	/**
	 * Assigned only in deSerialize as the inverse of transform, so it stays null until a track has
	 * been read.
	 */
	MatrixF44 inverseTransform;

	public CGObject referenceTemplate;
	public CGObject referenceTemplateLOD;

	byte trackID;
	byte trackReversed;

	public float boundaryLineStart[]  = new float[3];
	public float boundaryLineEnd[]  = new float[3];

	public CollisionScene m_CollisionScene = new CollisionScene();
	
	boolean isVisible	= true;
	boolean isLOD	= false;
	
	public int firstNPIndex = -1;

	private int bandID = -1;

	public Vector			bandsLeft = new Vector();
	public Vector			bandsRight = new Vector();

	public void setBandID( int bID ){ bandID = bID; }
	public int getBandID(){ return bandID; }

	public boolean isSlotByName( String slotName )
	{
		// Searches the main mesh of referenceTemplate, so this only works after deSerialize has
		// created that template.
		return referenceTemplate.GetMesh().GetMainMesh().FindInsideByName(slotName, 0) != null;
	}

	public CGMeshSlot getSlotByName( String slotName )
	{
		return (CGMeshSlot)referenceTemplate.GetMesh().GetMainMesh().FindInsideByName(slotName, 0);
	}

	/**
	 * Collects band points from slots named with a running index (0, 1, 2…) on the left and right
	 * side, storing the translation of each slot's initial matrix.
	 */
	public void getSlots()
	{
		String bandLName = "AA_SLOT_BANDL";
		String bandRName = "AA_SLOT_BANDR";
		int slotIndex = 0;
		boolean searchResultLeft, searchResultRight;

		Log.DEBUG_LOG(16,"Track Name " + referenceTemplate.GetMesh().GetName() );
		referenceTemplate.SetPosition();

		// The loop stops at the first index where neither side exists, so a gap ends the search:
		// if L0, R0 and L1 exist but index 2 has neither, it stops after index 2, leaving two left
		// and one right point.
		do
		{
			Log.DEBUG_LOG(16,"Szukanie L = " + bandLName + slotIndex + "R = " + bandRName + slotIndex  );
			searchResultLeft = isSlotByName(bandLName + slotIndex);
			searchResultRight = isSlotByName(bandRName + slotIndex);
			if(searchResultLeft)
			{
				Log.DEBUG_LOG(16,"Znaleziono L: " + bandLName + slotIndex  );
				CGMeshSlot tmp = getSlotByName(bandLName + slotIndex);
				Log.DEBUG_LOG(16,"Pozycja L: X = " + tmp.getXPosition() + " Y " + tmp.getYPosition() + " Z = " + tmp.getZPosition()  );
				// Elements 12–14 of the 4x4 matrix array are the translation, so only the slot's
				// position is kept.
				bandsLeft.addElement(new Vector3D( tmp.m_InitMatrix[12], tmp.m_InitMatrix[13], tmp.m_InitMatrix[14] ) );
			}
			else
			{
				Log.DEBUG_LOG(16,"Nie znaleziono L: " + bandLName + slotIndex  );
			}
			
			if(searchResultRight)
			{
				Log.DEBUG_LOG(16,"Znaleziono R: " + bandRName + slotIndex  );
				CGMeshSlot tmp = getSlotByName(bandRName + slotIndex);
				Log.DEBUG_LOG(16,"Pozycja R: X = " + tmp.getXPosition() + " Y " + tmp.getYPosition() + " Z = " + tmp.getZPosition()  );
				bandsRight.addElement(new Vector3D( tmp.m_InitMatrix[12], tmp.m_InitMatrix[13], tmp.m_InitMatrix[14] ) );
			}
			else
			{
				Log.DEBUG_LOG(16,"Nie znaleziono R: " + bandRName + slotIndex  );
			}
			
			slotIndex++;
		}while(searchResultLeft || searchResultRight );

		// Each side is counted on its own, so a missing slot on one side shifts every later
		// left/right pairing; the mismatch is only logged.
		if(bandsRight.size() != bandsLeft.size())
			Log.DEBUG_LOG(16,"!!!Niezgodna ilosc punktow band: " + referenceTemplate.GetMesh().GetName() );
	}

	public static Track createFromStream( DataInputStream dis ) throws IOException
	{
		Track track = new Track();
		track.deSerialize( dis );
		return track;
	}

	public MatrixF44 getTransform()
	{
		return transform;
	}

	public MatrixF44 getInvTransform()
	{
		return inverseTransform;
	}
	
	public void setVisible( boolean _visible )
	{
		isVisible = _visible;
	}
	
	public boolean isVisible()
	{
		return isVisible;
	}
	
	/**
	 * The reads must follow the stream layout exactly; any extra or missing read shifts every
	 * value after it.
	 */
	public void deSerialize( DataInputStream dis ) throws IOException
	{
		trackID = dis.readByte();
		
		Log.DEBUG_LOG(16, "Track ID = " + trackID );
		
		referenceTemplate = CGObject.CreateObject(GameLevel.getTemplateTrackReferenceName( trackID ) );
		
		if( referenceTemplate == null )
		{
			Log.DEBUG_LOG(16, "Referencing track ID: " + trackID + " - FAILED" );
		}		

		// A second, separate instance built from the same template name is kept for the LOD field.
		referenceTemplateLOD = CGObject.CreateObject(GameLevel.getTemplateTrackReferenceName( trackID ) );

		trackReversed = dis.readByte();
		
		Log.DEBUG_LOG(16, "Track reversed = " + trackReversed );
		
		float _transform[] = new float[ 16 ];

		int i;
		for ( i=0; i<16; i++ )
		{
			_transform[ i ] = dis.readFloat();
		}
		referenceTemplate.SetMatrix( _transform );

		// A new matrix replaces the field, so a matrix fetched through getTransform earlier keeps
		// its old values.
		transform = new MatrixF44();
		transform.set( _transform );
		inverseTransform = new MatrixF44();
		inverseTransform.set( transform );
		inverseTransform.invert();
		
		int numTrackObjects = dis.readInt();
		
		Log.DEBUG_LOG(16, "Num track objects: " + numTrackObjects );
		
		for( i = 0; i < numTrackObjects; i++ )
		{
			GameObject go = GameObject.createFromStream( dis );
			if( go != null )
			{
				// timed objects are kept only in game mode 4
				if( !( SelectGameMode.selectedGameMode != 4 && go.referenceTemplate.GetMesh().GetName().equals( "G/COMMON_TRANSP/AA_TIMED.G" ) ) )
				{
					gameObjects.addElement( go );
				}
			}
		}

		Log.DEBUG_LOG(16, "Num track objects: " + numTrackObjects );

		Log.DEBUG_LOG(16, "-------------------------------------- get slots" );
		
		// Both steps run after gameObjects is filled, and CreateCollisionScene depends on that
		// list.
		getSlots();
		
		CreateCollisionScene();
	}
	
	public void CreateCollisionScene()
	{
		// An object adds a collision shape only if all four corner slots CB_1 to CB_4 exist; if
		// any one is missing, the object is left out.
		int nS = gameObjects.size();
		for( int i=0; i < nS; ++i )
		{
			GameObject go = (GameObject) gameObjects.elementAt( i );
			
			// Positioned first, before any slot's m_CurrentMatrix is read below.
			go.referenceTemplate.SetPosition();

			CGMesh m = go.referenceTemplate.GetMesh().GetMainMesh().FindInsideByName("AA_SLOT_CB_1", 12);
			
			if (m != null)
			{
				CollisionObject co = new CollisionObject();
				
				co.m_pGameObject = go;
				// Only x and z (elements 12 and 14) are used, so the shape is a flat outline on
				// the ground plane.
				co.Add( m.m_CurrentMatrix[12], m.m_CurrentMatrix[14] );

				m = go.referenceTemplate.GetMesh().GetMainMesh().FindInsideByName("AA_SLOT_CB_2", 12);
				
				if (m!= null)
				{
					co.Add( m.m_CurrentMatrix[12], m.m_CurrentMatrix[14] );

					m = go.referenceTemplate.GetMesh().GetMainMesh().FindInsideByName("AA_SLOT_CB_3", 12);
					if (m != null)
					{
						co.Add( m.m_CurrentMatrix[12], m.m_CurrentMatrix[14] );

						m = go.referenceTemplate.GetMesh().GetMainMesh().FindInsideByName("AA_SLOT_CB_4", 12);
						if (m != null)
						{
							co.Add( m.m_CurrentMatrix[12], m.m_CurrentMatrix[14] );

							// Edges are built only once all four corners have been added.
							co.CreateEdges();
							m_CollisionScene.Add( co );
						}
					}
				}
			}
		}
	}

	public byte getTrackID()
	{
		return trackID;
	}
	
	public void setLOD( boolean _isLOD )
	{
		isLOD = _isLOD;
	}
	
	public void processFirstPassObjects()
	{
		for( int i = 0; i < gameObjects.size(); i++ )
		{
			GameObject go = ( GameObject ) gameObjects.elementAt( i );
			// The objects stay in gameObjects as well; render then skips them.
			if( go.isFirstPass() )
			{
				firstPassGameObjects.addElement( go );
			}
		}
	}
	
	public void render( Graphics3D g3D )
	{
		// Transparent objects are only queued here, and first-pass objects are skipped; only
		// opaque ones are drawn straight away.
		referenceTemplate.Render();
		
		for( int i = 0; i < gameObjects.size(); i++ )
		{
			GameObject go = ( GameObject ) gameObjects.elementAt( i );
			if( go.isTransparent() )
			{
				Track.transparentGameObjects.addElement( go );
			}
			else
			{
				if( !go.isFirstPass() )
				{
					go.render( g3D );
				}
			}
		}

		m_CollisionScene.Render();
	}

	/**
	 * Returns true when no triangle lies under the point; otherwise it writes the ground height
	 * into position[1] and copies the position and ground normal onto the local player.
	 */
	public boolean isPointOffTrack( float position[] )
	{
		boolean outside = false;
		float newY;
		VectorF3 oNormal = new VectorF3();

		newY = PointTestTrack( position[0], position[2], oNormal );
		if (newY > -1000)
		{
			position[1] = newY;
			Engine.getLocalPlayer().setPosition( position[0], position[1], position[2] );
			Engine.getLocalPlayer().terrainNormalVector.x = oNormal.x;
			Engine.getLocalPlayer().terrainNormalVector.y = oNormal.y;
			Engine.getLocalPlayer().terrainNormalVector.z = oNormal.z;
		}
		else
		{
			outside = true;
		}

		return outside;
	}

	/**
	 * Tests every triangle of every submesh of the main mesh and returns the first height above
	 * -1000, so where faces overlap, the earlier submesh and face win.
	 */
	public float PointTestTrack(float x, float z, VectorF3 oNormal) 
	{
		referenceTemplate.SetPosition();
		CGMeshNode pMN = (CGMeshNode) referenceTemplate.GetMesh().GetMainMesh();


		VectorF3[] vertexes = {new VectorF3(), new VectorF3(), new VectorF3()};

		MatrixF44 m = new MatrixF44();
		m.set(pMN.m_CurrentMatrix);

		int nS = pMN.m_arrSubMeshes.size();
		for (int i = 0; i < nS; ++i) 
		{
			// Each face takes 9 floats (three vertices of x, y, z), so face 2 reads floats 18 to
			// 26.
			int nSize = pMN.m_arrSubMeshes.elementAt(i).m_iFaceNr;
			FloatBuffer pFB = pMN.m_arrSubMeshes.elementAt(i).m_fVertexBuffer;
			VectorF3 v = new VectorF3();
			for (int nFaceNr = 0; nFaceNr < nSize; ++nFaceNr) 
			{
				v.x = pFB.get(nFaceNr * 9);
				v.y = pFB.get(nFaceNr * 9 + 1);
				v.z = pFB.get(nFaceNr * 9 + 2);

				MatrixF44.MatrixF44_Mul_VectorF3(v, m, vertexes[0]);
				vertexes[0].y += m.a[13];

				v.x = pFB.get(nFaceNr * 9 + 3);
				v.y = pFB.get(nFaceNr * 9 + 3 + 1);
				v.z = pFB.get(nFaceNr * 9 + 3 + 2);

				MatrixF44.MatrixF44_Mul_VectorF3(v, m, vertexes[1]);
				vertexes[1].y += m.a[13];

				v.x = pFB.get(nFaceNr * 9 + 6);
				v.y = pFB.get(nFaceNr * 9 + 6 + 1);
				v.z = pFB.get(nFaceNr * 9 + 6 + 2);

				MatrixF44.MatrixF44_Mul_VectorF3(v, m, vertexes[2]);
				vertexes[2].y += m.a[13];

				// Each vertex's y has the matrix's y translation (a[13]) added, while the query
				// point has the x and z translations (a[12], a[14]) subtracted, which puts both in
				// the same frame for the height test.
				float fH = MathExt.TriTestHeight( x - m.a[12], z - m.a[14], vertexes, oNormal);
				if ( fH > -1000) 
				{
					return fH;
				}
			}
		}
		// -1000 is the "no hit" value that isPointOffTrack checks for.
		return -1000.0f;
	}

}
