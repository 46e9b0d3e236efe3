// Stand-in for NeoForge's API: a player tames an animal; cancelable.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.ICancellableEvent;

public class AnimalTameEvent extends LivingEvent implements ICancellableEvent {
    private final Player tamer;

    public AnimalTameEvent(Animal animal, Player tamer) {
        super(animal);
        this.tamer = tamer;
    }

    public Animal getAnimal() {
        return (Animal) getEntity();
    }

    public Player getTamer() {
        return tamer;
    }
}
