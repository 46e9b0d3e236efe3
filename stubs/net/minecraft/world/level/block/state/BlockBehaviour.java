// Stand-in for the host's API (Minecraft): block behaviour and the properties a block is made with.
package net.minecraft.world.level.block.state;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public static class Properties {
        boolean air, liquid, replaceable;
        boolean solid = true, collision = true;

        public static Properties of() {
            return new Properties();
        }

        /**
         * Minecraft's air() only sets the air flag; this stub also drops collision and makes it
         * replaceable.
         */
        public Properties air() {
            air = true;
            return noCollission().replaceable();
        }

        public Properties noCollission() {
            collision = false;
            solid = false;
            return this;
        }

        public Properties forceSolidOff() {
            solid = false;
            return this;
        }

        public Properties replaceable() {
            replaceable = true;
            return this;
        }

        public Properties liquid() {
            liquid = true;
            return noCollission().replaceable();
        }
    }
}
