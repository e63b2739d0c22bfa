package dormerix.project_gameplay;

/**
 * Damage of the human kart by part: the front, each front wheel and the back wheels together.
 * Every hit raises one part's damage by a step up to its maximum; the damage factor is the mean
 * damage of all parts, from 0 (intact) to 1 (every part wrecked).
 */
public class BolidDamageSystem
{
	/**
	 * One damageable part of the kart.
	 */
	public static class Part
	{
		private static final int MAX_DAMAGE = 10;

		private int m_nDamage = 0;

		public void addDamage()
		{
			if( m_nDamage < MAX_DAMAGE )
			{
				m_nDamage++;
			}
		}

		private float getDamageFactor()
		{
			return (float)m_nDamage / MAX_DAMAGE;
		}
	}

	private Part m_Front = new Part();
	private Part m_FrontLeftWheel = new Part();
	private Part m_FrontRightWheel = new Part();
	private Part m_BackWheels = new Part();

	public Part getFrontPart()
	{
		return m_Front;
	}

	public Part getFrontLeftWheelPart()
	{
		return m_FrontLeftWheel;
	}

	public Part getFrontRightWheelPart()
	{
		return m_FrontRightWheel;
	}

	public Part getLeftAndRightBackWheelPart()
	{
		return m_BackWheels;
	}

	public float getDamageFactor()
	{
		return ( m_Front.getDamageFactor() + m_FrontLeftWheel.getDamageFactor()
				+ m_FrontRightWheel.getDamageFactor() + m_BackWheels.getDamageFactor() ) / 4;
	}
}
