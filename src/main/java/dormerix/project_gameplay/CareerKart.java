/*
 * Holds one kart's driving stats and six upgrade-level slots, plus two class-wide price tables
 * filled by the static block. applyUpgrade adds an upgrade's deltas to the stats. serialize and
 * deSerialize move the five constructor stats and the six levels through binary streams in one
 * fixed order.
 */
package dormerix.project_gameplay;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CareerKart {
    public static int[] upgradeCosts;
    public static int[] buyCosts;

    public int cost;
    public int[] upgradeLevels;
    public float power;
    public float handling;
    public float nitro;
    public float boostPower;
    public float boostTime;
    public float momentum;

    static {
        // The chained assignment first points both fields at the same array. The next statement
        // gives buyCosts its own array, so upgradeCosts ends as 500..5000 and buyCosts as
        // 0..18000.
        buyCosts = CareerKart.upgradeCosts = new int[] { 500, 1500, 3000, 4000, 5000 };
        CareerKart.buyCosts = new int[] { 0, 2000, 6000, 12000, 18000 };
    }

    public CareerKart(final float _power, final float _handling, final float _nitro, final float _boostPower, final float _boostTime) {
        this.cost = 0;
        // Six level slots, all starting at -1. The getters read slot 0 as power, 1 as handling, 2
        // as nitro and 3 as the second nitro.
        this.upgradeLevels = new int[] { -1, -1, -1, -1, -1, -1 };
        this.power = _power;
        this.handling = _handling;
        this.nitro = _nitro;
        this.boostPower = _boostPower;
        this.boostTime = _boostTime;
        this.momentum = 0.1f;
    }

    /**
     * Adds addValues[0..2] to power, handling and nitro, so the array needs at least three
     * entries; upgradeLevels and cost are left as they are.
     */
    public void applyUpgrade(final Upgrade upgrade) {
        this.power += upgrade.addValues[0];
        this.handling += upgrade.addValues[1];
        this.nitro += upgrade.addValues[2];
    }

    public int getHandlingLevel() {
        return this.upgradeLevels[1];
    }

    public int getPowerLevel() {
        return this.upgradeLevels[0];
    }

    public int getNitroLevel() {
        return this.upgradeLevels[2];
    }

    public int getNitro2Level() {
        return this.upgradeLevels[3];
    }

    /**
     * Writes five floats and then six ints; momentum and cost are not written, and deSerialize
     * must read back in exactly this order.
     */
    public void serialize(final DataOutputStream dos) throws IOException {
        dos.writeFloat(this.power);
        dos.writeFloat(this.handling);
        dos.writeFloat(this.nitro);
        dos.writeFloat(this.boostPower);
        dos.writeFloat(this.boostTime);
        for (int i = 0; i < this.upgradeLevels.length; ++i) {
            dos.writeInt(this.upgradeLevels[i]);
        }
    }

    /**
     * Reads into the existing six-slot array, so the stream must hold the layout serialize writes.
     * momentum and cost keep their current values. A short stream throws EOFException part way,
     * leaving the fields read before it already overwritten.
     */
    public void deSerialize(final DataInputStream dis) throws IOException {
        this.power = dis.readFloat();
        this.handling = dis.readFloat();
        this.nitro = dis.readFloat();
        this.boostPower = dis.readFloat();
        this.boostTime = dis.readFloat();
        for (int i = 0; i < this.upgradeLevels.length; ++i) {
            this.upgradeLevels[i] = dis.readInt();
        }
    }
}
