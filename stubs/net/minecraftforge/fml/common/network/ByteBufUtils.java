// Stand-in for Forge 1.12.2's ByteBufUtils: compounds written to and read from a packet's bytes.
package net.minecraftforge.fml.common.network;

import java.io.IOException;
import java.io.UncheckedIOException;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import net.minecraft.nbt.NBTTagCompound;

public class ByteBufUtils {
	/**
	 * A null tag fails here; Forge writes it as a zero byte.
	 */
	public static void writeTag(ByteBuf buf, NBTTagCompound tag) {
		try {
			tag.func_74734_a(new ByteBufOutputStream(buf));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static NBTTagCompound readTag(ByteBuf buf) {
		try {
			NBTTagCompound tag = new NBTTagCompound();
			tag.func_152446_a(new ByteBufInputStream(buf));
			return tag;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
