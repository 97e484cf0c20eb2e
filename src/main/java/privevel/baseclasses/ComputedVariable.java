package privevel.baseclasses;

import privevel.entities.components.AEntityD_Definable;
import privevel.mcinterface.InterfaceManager;
import privevel.packets.components.APacketBase;
import privevel.packets.instances.PacketEntityVariableIncrement;
import privevel.packets.instances.PacketEntityVariableSet;
import privevel.packets.instances.PacketEntityVariableToggle;

/**
 * A named value of an entity. The changes below take a flag to send them: the server then applies the change
 * and sends it to all clients; a client only asks the server, which applies it and sends it to every client,
 * the asking one included, so the client's value changes when that arrives. Packet handlers pass false.
 */
public class ComputedVariable {
	public final AEntityD_Definable<?> entity;
	public final String variableKey;
	public double currentValue;
	/** True while the value is not 0. */
	public boolean isActive;

	public ComputedVariable(AEntityD_Definable<?> entity, String variableKey) {
		this.entity = entity;
		this.variableKey = variableKey;
	}

	/**
	 * Switches the value between 0 (inactive) and 1.
	 */
	public void toggle(boolean sendPacket) {
		if (!isClientRequest(sendPacket)) {
			setValue(isActive ? 0 : 1);
		}
		if (sendPacket) {
			send(new PacketEntityVariableToggle(this));
		}
	}

	public void setTo(double value, boolean sendPacket) {
		if (!isClientRequest(sendPacket)) {
			setValue(value);
		}
		if (sendPacket) {
			send(new PacketEntityVariableSet(this, value));
		}
	}

	/**
	 * Adds the increment, keeping the value within the bounds. Returns true if that changes the value;
	 * nothing is sent when it does not.
	 */
	public boolean increment(double incrementValue, double minValue, double maxValue, boolean sendPacket) {
		double newValue = Math.max(minValue, Math.min(maxValue, currentValue + incrementValue));
		if (newValue == currentValue) {
			return false;
		}
		if (!isClientRequest(sendPacket)) {
			setValue(newValue);
		}
		if (sendPacket) {
			send(new PacketEntityVariableIncrement(this, incrementValue, minValue, maxValue));
		}
		return true;
	}

	/**
	 * Sets the value to 1 when active, else to 0.
	 */
	public void setActive(boolean active, boolean sendPacket) {
		setTo(active ? 1 : 0, sendPacket);
	}

	private void setValue(double value) {
		currentValue = value;
		isActive = value != 0;
	}

	private boolean isClientRequest(boolean sendPacket) {
		return sendPacket && entity.world.isClient();
	}

	private void send(APacketBase packet) {
		if (entity.world.isClient()) {
			InterfaceManager.packetInterface.sendToServer(packet);
		} else {
			InterfaceManager.packetInterface.sendToAllClients(packet);
		}
	}
}
