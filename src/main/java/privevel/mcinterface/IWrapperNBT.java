package privevel.mcinterface;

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
}
