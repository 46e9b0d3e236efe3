// Stand-in for NeoForge's loader API (FML): marks events posted on the mod bus.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
