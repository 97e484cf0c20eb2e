package torrirel;

import privevel.baseclasses.Point3D;
import privevel.mcinterface.IWrapperNBT;

import net.minecraft.nbt.NBTTagCompound;

/**
 * Wraps a compound without copying it, so every write lands in the compound itself.
 */
public class WrapperNBT implements IWrapperNBT {
	protected final NBTTagCompound tag;

	public WrapperNBT(NBTTagCompound tag) {
		this.tag = tag;
	}

	@Override
	public double getDouble(String name) {
		return tag.func_74769_h(name);
	}

	@Override
	public void setDouble(String name, double value) {
		tag.func_74780_a(name, value);
	}

	@Override
	public String getString(String name) {
		return tag.func_74779_i(name);
	}

	@Override
	public void setString(String name, String value) {
		tag.func_74778_a(name, value);
	}

	@Override
	public Point3D getPoint3d(String name) {
		return new Point3D(getDouble(name + "x"), getDouble(name + "y"), getDouble(name + "z"));
	}

	@Override
	public void setPoint3d(String name, Point3D value) {
		setDouble(name + "x", value.x);
		setDouble(name + "y", value.y);
		setDouble(name + "z", value.z);
	}

	@Override
	public WrapperNBT getData(String name) {
		return new WrapperNBT(tag.func_74775_l(name));
	}

	@Override
	public void setData(String name, IWrapperNBT value) {
		tag.func_74782_a(name, ((WrapperNBT) value).tag);
	}
}
