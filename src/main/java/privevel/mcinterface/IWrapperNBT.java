package privevel.mcinterface;

import privevel.baseclasses.Point3D;

/**
 * Wrapper for a compound of saved data.
 */
public interface IWrapperNBT {
	/**
	 * Returns the double stored under the key, or 0 when there is none.
	 */
	double getDouble(String name);

	void setDouble(String name, double value);

	/**
	 * Returns the string stored under the key, or "" when there is none.
	 */
	String getString(String name);

	void setString(String name, String value);

	/**
	 * Returns the point stored under the key, or 0,0,0 when there is none.
	 */
	Point3D getPoint3d(String name);

	void setPoint3d(String name, Point3D value);

	/**
	 * Returns the compound stored under the key, or a new empty one, not stored, when there is none.
	 */
	IWrapperNBT getData(String name);

	void setData(String name, IWrapperNBT value);
}
