package dormerix.project_gameplay;

/**
 * The upgrade list of one kart, applied in order by Career.upgradeKart.
 */
public class KartUpgrades
{
	public Upgrade[] upgrades;

	public KartUpgrades( Upgrade[] _upgrades )
	{
		upgrades = _upgrades;
	}
}
