/*
 * Records the weapon type, which ResetGamePlay sets back to the default.
 */
package com.nordanix;

// The shooter's weapon.
public class Weapon
{
	public static final int WEAPON_DEFAULT = 0;

	static int m_type = WEAPON_DEFAULT;

	public static void WeaponFactory(int type)
	{
		m_type = type;
	}
}
