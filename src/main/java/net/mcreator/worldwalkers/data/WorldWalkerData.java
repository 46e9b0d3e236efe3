package net.mcreator.worldwalkers.data;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.mcreator.worldwalkers.event.CrystalHandler;
import net.mcreator.worldwalkers.init.WalkerItems;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * World Walker data model: per-player state kept in the player's persistent
 * NBT, plus the level, pool, cost and ability curves.
 * Point type 0 is Spark, type 1 is Void.
 */
public final class WorldWalkerData {

    // ── Data keys ──────────────────────────────────────────────────────────
    public static final String K_ACTIVATED = "ww_activated";
    /**
     * Spark and Void each keep three values: the spendable pool (PTS), the lifetime total (TOTAL)
     * and the level derived from that total (LVL).
     */
    public static final String K_SPARK_PTS = "ww_spark_pts";
    public static final String K_VOID_PTS = "ww_void_pts";
    public static final String K_SPARK_TOTAL = "ww_spark_total";
    public static final String K_VOID_TOTAL = "ww_void_total";
    public static final String K_SPARK_LVL = "ww_spark_lvl";
    public static final String K_VOID_LVL = "ww_void_lvl";
    public static final String K_LAST_ABIL = "ww_last_ability";
    public static final String K_REGEN_TMR = "ww_regen_timer";
    public static final String K_SPARK_CD = "ww_spark_cd";
    public static final String K_VOID_CD = "ww_void_cd";
    public static final String K_LAST_GEN = "ww_last_spark_gen";
    public static final String K_DRAIN_ACC = "ww_drain_acc";
    public static final String K_DRAIN_TMR = "ww_drain_timer";
    public static final String K_CORRODE = "ww_corrode_until";
    public static final String K_SH_STATE = "ww_shield_state";
    public static final String K_SH_SINCE = "ww_shield_since";
    public static final String K_SH_ACC = "ww_shield_acc";
    public static final String K_SKINT_USE = "ww_skint_use_start";
    public static final String K_CRYSTAL_USE = "ww_crystal_use_start";
    public static final String K_STONE_USE = "ww_stone_use_start";
    public static final String K_CLUSTER_USE = "ww_cluster_use_start";
    public static final String K_VS_ACTIVE = "ww_vs_active";
    public static final String K_VS_UNTIL = "ww_vs_until";
    public static final String K_VS_HIT = "ww_vs_hit";
    public static final String K_PS_ACTIVE = "ww_ps_active";
    public static final String K_PS_UNTIL = "ww_ps_until";
    public static final String K_HEAL_CD = "ww_heal_cd";
    public static final String K_HEAL_LEFT = "ww_heal_left";
    public static final String K_PASSIVE_TMR = "ww_passive_timer";
    public static final String K_WALK_ACC = "ww_walk_acc";
    public static final String K_WAS_SLEEP = "ww_was_sleep";
    public static final String K_HURT_CD = "ww_hurt_cd";
    public static final String K_DASH_CD = "ww_dash_cd";
    public static final String K_WAVE_CD = "ww_wave_cd";
    public static final String K_BURST_CD = "ww_burst_cd";
    public static final String K_CHARGING = "ww_spark_charging";
    public static final String K_CHARGE = "ww_spark_charge";
    public static final String K_LAST_FOOD = "ww_last_food";
    public static final String K_NETHER_USED = "ww_nether_used";
    public static final String K_END_USED = "ww_end_used";
    public static final String K_MAGIC_HIT = "ww_magic_hit";
    public static final String K_LOC_0_X = "ww_loc_0_x";
    public static final String K_LOC_0_Y = "ww_loc_0_y";
    public static final String K_LOC_0_Z = "ww_loc_0_z";
    public static final String K_LOC_0_T = "ww_loc_0_t";
    public static final String K_LOC_1_X = "ww_loc_1_x";
    public static final String K_LOC_1_Y = "ww_loc_1_y";
    public static final String K_LOC_1_Z = "ww_loc_1_z";
    public static final String K_LOC_1_T = "ww_loc_1_t";
    public static final String K_LOC_2_X = "ww_loc_2_x";
    public static final String K_LOC_2_Y = "ww_loc_2_y";
    public static final String K_LOC_2_Z = "ww_loc_2_z";
    public static final String K_LOC_2_T = "ww_loc_2_t";
    public static final String K_LOC_3_X = "ww_loc_3_x";
    public static final String K_LOC_3_Y = "ww_loc_3_y";
    public static final String K_LOC_3_Z = "ww_loc_3_z";
    public static final String K_LOC_3_T = "ww_loc_3_t";
    public static final String K_LOC_4_X = "ww_loc_4_x";
    public static final String K_LOC_4_Y = "ww_loc_4_y";
    public static final String K_LOC_4_Z = "ww_loc_4_z";
    public static final String K_LOC_4_T = "ww_loc_4_t";

    // ── Limits & caps ──────────────────────────────────────────────────────
    public static final int MAX_LEVEL = 20;
    public static final int SPARK_BASE_CAP = 50;
    public static final int VOID_BASE_CAP = 30;
    public static final int CAP_PER_LEVEL = 10;

    // ── Score thresholds ───────────────────────────────────────────────────
    // Hand-set up to lv4, then each level adds (50 + 10·lv)·1.2^(lv−4),
    // multiplied by 1.8 from lv11.
    private static final int THRESHOLDS[] = buildThresholds();

    /**
     * Index is the level, and the value is the total needed to reach it. For example, lv5 adds
     * (50+50)·1.2 = 120, giving 340. Lv6 adds 110·1.44 = 158.4, giving 498. The running sum stays
     * a double and is rounded only when stored, so rounding error never builds up.
     */
    private static int[] buildThresholds() {
        int t[] = new int[MAX_LEVEL + 1];
        t[0] = 0; t[1] = 50; t[2] = 100; t[3] = 160; t[4] = 220;
        double cur = 220;
        for (int lv = 5; lv <= MAX_LEVEL; lv++) {
            double step = (50 + 10 * lv) * Math.pow(1.2, (lv - 4));
            // From lv11 the step is multiplied by 1.8, which makes the curve jump at that level.
            if (lv >= 11) {
                step *= 1.8;
            }
            cur += step;
            t[lv] = (int) Math.round(cur);
        }
        return t;
    }

    /**
     * Out-of-range levels are clamped, so a negative level reads 0 and anything above MAX_LEVEL
     * reads the lv20 threshold.
     */
    public static int thresholdForLevel(int lv) {
        if (lv < 0) {
            return 0;
        }
        if (lv > MAX_LEVEL) {
            return THRESHOLDS[MAX_LEVEL];
        }
        return THRESHOLDS[lv];
    }

    /**
     * Scans from the top down, so it returns the highest level whose threshold the total meets. A
     * total below 0 falls through to 0.
     */
    public static int calculateLevel(int total) {
        for (int lv = MAX_LEVEL; lv >= 0; lv--) {
            if (total >= THRESHOLDS[lv]) {
                return lv;
            }
        }
        return 0;
    }

    // ── Pool / ability curves ──────────────────────────────────────────────
    public static int sparkCap(int lv) {
        return SPARK_BASE_CAP + CAP_PER_LEVEL * lv;   // L0 50, L10 150, L20 250
    }

    public static int voidCap(int lv) {
        return VOID_BASE_CAP + CAP_PER_LEVEL * lv;    // L0 30, L10 130, L20 230
    }

    /**
     * Spark range bonus: none below level 3, then 0.15 (3-4), 0.20 (5-9),
     * 0.5 (10), and +0.1 per level after that.
     */
    public static float sparkRangeBonus(int lv) {
        if (lv < 3) {
            return 0f;
        }
        if (lv < 5) {
            return 0.15f;
        }
        if (lv < 10) {
            return 0.2f;
        }
        if (lv == 10) {
            return 0.5f;
        }
        // 0.5 + 0.1·(lv−10) only reaches 1.5 at lv20, so the min takes effect only when lv is
        // above MAX_LEVEL.
        return Math.min(1.5f, 0.5f + (lv - 10) * 0.1f);   // L11+ capped at 1.5
    }

    /** Void Strike drop chance banded by Void level (0.10 to 0.30). */
    public static float voidStrikeDropChance(int vLvl) {
        if (vLvl <= 4) {
            return 0.10f;
        }
        if (vLvl <= 10) {
            return 0.15f;
        }
        if (vLvl <= 14) {
            return 0.20f;
        }
        if (vLvl <= 19) {
            return 0.25f;
        }
        return 0.30f;
    }

    /** +2 per level: L1 4 … L10 22. */
    public static int sparkLimit(int lv) {
        return 2 + 2 * lv;
    }

    /** Spark gen interval: 200 ticks ×0.95 per level — L0 200, L10 120, L20 72. */
    public static int sparkGenInterval(int lv) {
        // 200·0.95^lv, rounded to the nearest tick.
        return (int) Math.round(200 * Math.pow(0.95, lv));
    }

    /** Spark save chance: 0.05 + 0.01/lv (L0 5% … L20 25%). */
    public static float sparkSaveChance(int lv) {
        return 0.05f + 0.01f * lv;
    }

    /** Skintonite chance: 3% (L0) → 12% (L20), +0.45%/level. */
    public static float skintoniteChance(int lv) {
        // The multiply happens before the divide, all in float, so levels between the anchors are
        // not truncated. For example, lv10 gives 0.03 + 0.045 = 0.075.
        return 0.03f + 0.09f * lv / MAX_LEVEL;
    }

    /** Resurrection chance: 5% (L0) → 100% (L20). */
    public static float resurrectionChance(int lv) {
        // Reaches exactly 1.0 at lv20, and above lv20 it goes past 1.
        return 0.05f + 0.95f * lv / MAX_LEVEL;
    }

    /** Void Strike power, lerp'd 6 (L0) → 24 (L20). */
    public static float voidDamage(int lv) {
        return 6f + 18f * lv / MAX_LEVEL;
    }

    /** Void cost: 10 plus half a point per level, then scaled by {@link #costMult}. */
    public static int voidCost(int lv) {
        // Math.round rounds half up, so odd levels gain the extra point. For example, lv1 gives
        // 10+1 = 11. Lv10 gives 15 before scaling, and 15·0.75 = 11.25, which rounds to 11.
        return scaledCost(10 + Math.round(5f * lv / 10f), lv);
    }

    /** Per-level cooldown shrink: ×0.9 per level (L0 60 ticks … L10 21). */
    public static int sparkCooldown(int lv) {
        return (int) Math.round(60 * Math.pow(0.9, lv));
    }

    /** Chance per regen pulse of one extra point: 0.1/lv. */
    public static float regenBonus(int lv) {
        // Reaches 1.0 at lv10, so from then on every regen pulse that is not blocked gets the
        // extra point.
        return 0.1f * lv;
    }

    /** Piecewise-linear anchor lerp, clamped at both ends: {{lv, value}, ...}. */
    public static float anchorLerp(int lv, float a[][]) {
        if (lv <= a[0][0]) {
            return a[0][1];
        }
        for (int i = 1; i < a.length; i++) {
            if (lv <= a[i][0]) {
                // The anchor levels are floats, so this division is floating point and not integer
                // division.
                float t = (lv - a[i - 1][0]) / (a[i][0] - a[i - 1][0]);
                return a[i - 1][1] + (a[i][1] - a[i - 1][1]) * t;
            }
        }
        return a[a.length - 1][1];
    }

    private static final float R_SHOT_RANGE[][] = {{0, 0f}, {3, 0.2f}, {5, 0.5f}, {10, 1.0f}, {15, 1.5f}, {20, 2.5f}};
    private static final float R_SHOT_SPEED[][] = {{0, 1.0f}, {20, 2.0f}};
    private static final float SPRINT_BASE[][] = {{0, 1.2f}, {20, 1.8f}};
    private static final float SPRINT_MAX[][] = {{0, 1.8f}, {20, 3.0f}};

    public static float voidShotRangeBonus(int lv) {
        return anchorLerp(lv, R_SHOT_RANGE);
    }

    public static float voidShotSpeedMult(int lv) {
        return anchorLerp(lv, R_SHOT_SPEED);
    }

    public static float sprintBaseMult(int lv) { return anchorLerp(lv, SPRINT_BASE); }

    public static float sprintMaxMult(int lv) { return anchorLerp(lv, SPRINT_MAX); }

    /** Cost multiplier: 1.0 at L0 down to 0.5 at L20. */
    public static float costMult(int lv) {
        return 1f - 0.5f * lv / MAX_LEVEL;
    }

    /** Applies {@link #costMult} to a base cost, never below 1. */
    public static int scaledCost(int base, int lv) {
        // Rounded to the nearest point, then floored at 1, so no ability ever becomes free.
        return Math.max(1, Math.round(base * costMult(lv)));
    }

    // ── Skintonite ─────────────────────────────────────────────────────────

    /** Number of Skintonite items in the player's inventory. */
    public static int skintoniteCount(Player p) {
        return p.getInventory().countItem(WalkerItems.skintonit());
    }

    /** 10%, then +5% per additional item, capped at 100%. */
    public static float blockChance(int count) {
        // Zero or negative counts block nothing. From 19 items the chance reaches 1, and every
        // gain is then blocked.
        if (count <= 0) {
            return 0f;
        }
        return Math.min(1f, 0.10f + 0.05f * (count - 1));
    }

    /** Drain rate: 1, 1.5, 2.25, 3.375 ... (×1.5 per additional item). */
    public static float drainRate(int count) {
        // Grows geometrically with no cap, so large stacks drain very fast.
        if (count <= 0) {
            return 0f;
        }
        return (float) Math.pow(1.5, count - 1);
    }

    // ── Player data accessors ──────────────────────────────────────────────

    private static CompoundTag tag(Player p) {
        return p.getPersistentData();
    }

    public static int getPInt(Player p, String k) {
        // Missing keys read as 0, false or 0L, so a player with no stored data starts at level 0
        // with empty pools.
        return tag(p).getIntOr(k, 0);
    }

    public static void setPInt(Player p, String k, int v) {
        tag(p).putInt(k, v);
    }

    public static long getPLong(Player p, String k) {
        return tag(p).getLongOr(k, 0);
    }

    public static void setPLong(Player p, String k, long v) {
        tag(p).putLong(k, v);
    }

    public static float getPFloat(Player p, String k) {
        return tag(p).getFloatOr(k, 0f);
    }

    public static void setPFloat(Player p, String k, float v) {
        tag(p).putFloat(k, v);
    }

    public static boolean getPBool(Player p, String k) {
        return tag(p).getBooleanOr(k, false);
    }

    public static void setPBool(Player p, String k, boolean v) {
        tag(p).putBoolean(k, v);
    }

    public static boolean isActivated(Player p) {
        return getPBool(p, K_ACTIVATED);
    }

    public static void setActivated(Player p, boolean v) {
        setPBool(p, K_ACTIVATED, v);
    }

    public static int getSparkPoints(Player p) {
        return getPInt(p, K_SPARK_PTS);
    }

    public static int getVoidPoints(Player p) {
        return getPInt(p, K_VOID_PTS);
    }

    public static int getSparkTotal(Player p) {
        return getPInt(p, K_SPARK_TOTAL);
    }

    public static int getVoidTotal(Player p) {
        return getPInt(p, K_VOID_TOTAL);
    }

    public static int getSparkLevel(Player p) {
        return getPInt(p, K_SPARK_LVL);
    }

    public static int getVoidLevel(Player p) {
        return getPInt(p, K_VOID_LVL);
    }

    /** True until the stored corrosion deadline passes. */
    public static boolean corrodeActive(Player p) {
        // The deadline key defaults to 0, so corrosion is off until a future game time is stored.
        return p.level().getGameTime() < getPLong(p, K_CORRODE);
    }

    /** Stamps the entity with the current game time as its last magic hit. */
    public static void markMagicHit(LivingEntity e) {
        e.getPersistentData().putLong(K_MAGIC_HIT, e.level().getGameTime());
    }

    /** True if the entity was hit by magic within the last 100 ticks. */
    public static boolean wasMagicHit(LivingEntity e) {
        long at = e.getPersistentData().getLongOr(K_MAGIC_HIT, 0L);
        return at > 0L && e.level().getGameTime() - at <= 100L;
    }

    // ── Points ─────────────────────────────────────────────────────────────

    /**
     * Adds points to the pool, the permanent total and the level. Gated by
     * activation and Skintonite block chance (skipped while corroding); Void
     * gains are halved, and while corroding the gain becomes a loss.
     *
     * @return the signed change applied (0 when blocked or not activated).
     */
    public static int addPoints(Player p, int type, float base, RandomSource rng) {
        if (!isActivated(p)) {
            return 0;
        }
        int sk = skintoniteCount(p);
        boolean corrode = corrodeActive(p);
        // The block roll applies only to positive gains, and never while corroding, so losses
        // always go through.
        if (!corrode && sk > 0 && base > 0f && rng.nextFloat() < blockChance(sk)) {
            return 0;
        }
        boolean isVoid = type == 1;
        // Void gains are halved before rounding. For example, base 3 becomes 1.5, which gives 1 or
        // 2 with equal odds.
        float fp = isVoid ? base * 0.5f : base;
        // the fraction rounds up at random: by its size for Spark, 50/50 for Void
        int whole = (int) Math.floor(fp);
        float frac = fp - whole;
        // Fractions of 0.01 or less are dropped outright. For a Spark base of 2.3, the result is 3
        // with probability 0.3 and otherwise 2.
        if (frac > 0.01f) {
            if (isVoid) {
                if (rng.nextBoolean()) {
                    whole++;
                }
            } else if (rng.nextFloat() < frac) {
                whole++;
            }
        }
        if (whole == 0) {
            return 0;
        }
        // While corroding, a positive gain is flipped into a loss of the same size, which lowers
        // the total too.
        if (corrode && whole > 0) {
            whole = -whole;
        }
        applyDelta(p, type, whole);
        return whole;
    }

    /** Flat integral grant, no Skintonite block chance. */
    public static void grantPoints(Player p, int type, int amount) {
        // Zero and negative amounts are ignored, so this can never reduce points.
        if (amount <= 0) {
            return;
        }
        applyDelta(p, type, amount);
    }

    /** Same applyDelta math as a grant, negated: lowers pool and total, which can drop the level. */
    public static void subtractPoints(Player p, int type, int amount) {
        if (amount <= 0) {
            return;
        }
        applyDelta(p, type, -amount);
    }

    /**
     * The pool is clamped to the cap of the level held before this change. After a level-up, the
     * larger cap applies only from the next change. The total is floored at 0, and the level is
     * always recomputed from the total.
     */
    private static void applyDelta(Player p, int type, int delta) {
        String kE = type == 1 ? K_VOID_PTS : K_SPARK_PTS;
        String kT = type == 1 ? K_VOID_TOTAL : K_SPARK_TOTAL;
        String kL = type == 1 ? K_VOID_LVL : K_SPARK_LVL;
        int lvl = getPInt(p, kL);
        int cap = type == 1 ? voidCap(lvl) : sparkCap(lvl);
        setPInt(p, kE, Math.max(0, Math.min(cap, getPInt(p, kE) + delta)));
        int t = Math.max(0, getPInt(p, kT) + delta);
        setPInt(p, kT, t);
        int nl = calculateLevel(t);
        if (nl != lvl) {
            setPInt(p, kL, nl);
        }
    }

    /**
     * Spends only from the pool. The total and the level stay untouched, so spending never costs
     * levels. Fails without any change when the pool is short.
     */
    public static boolean consumePoints(Player p, int type, int amount) {
        String kE = type == 1 ? K_VOID_PTS : K_SPARK_PTS;
        int cur = getPInt(p, kE);
        if (cur < amount) {
            return false;
        }
        setPInt(p, kE, cur - amount);
        // each Void spend has a 2.5% chance to spawn a crystal near the player
        if (type == 1 && p instanceof ServerPlayer sp && p.getRandom().nextFloat() < 0.025f) {
            CrystalHandler.spawnNearPlayer(sp.level(), sp);
        }
        return true;
    }

    /** Subtracts the given amount from both pools. */
    public static void skintoniteDrain(Player p, int amount) {
        // Goes through subtractPoints, so each drain also lowers both lifetime totals and can drop
        // both levels.
        for (int type = 0; type < 2; type++) {
            subtractPoints(p, type, amount);
        }
    }

    // ── Passive regeneration ───────────────────────────────────────────────

    public static void tickRegeneration(Player p) {
        if (!isActivated(p)) {
            return;
        }
        long now = p.level().getGameTime();
        long idle = now - getPLong(p, K_LAST_ABIL);
        // Any ability use within the last 100 ticks resets the pulse timer, so regeneration
        // restarts from zero after the player goes idle.
        if (idle < 100) {
            setPInt(p, K_REGEN_TMR, 0);
            return;
        }
        int timer = getPInt(p, K_REGEN_TMR) + 1;
        // One pulse every 20 ticks of idling.
        if (timer >= 20) {
            timer = 0;
            // tier 1 after 100 idle ticks, +1 per further 100 ticks, max 3
            int tier = (int) Math.min(3, (idle - 100) / 100 + 1);
            float bc = blockChance(skintoniteCount(p));
            // Each pool rolls its own block and bonus, so one pool can gain while the other is
            // blocked.
            regenOne(p, 0, tier, bc, p.getRandom());
            regenOne(p, 1, tier, bc, p.getRandom());
        }
        setPInt(p, K_REGEN_TMR, timer);
    }

    /**
     * Unlike applyDelta, this fills the pool only up to the cap and never touches the total or the
     * level, so regeneration cannot raise levels.
     */
    private static void regenOne(Player p, int type, int tier, float bc, RandomSource rng) {
        if (rng.nextFloat() < bc) {
            return;
        }
        int lvl = type == 1 ? getVoidLevel(p) : getSparkLevel(p);
        int gain = tier + (rng.nextFloat() < regenBonus(lvl) ? 1 : 0);
        if (gain <= 0) {
            return;
        }
        String kE = type == 1 ? K_VOID_PTS : K_SPARK_PTS;
        int cap = type == 1 ? voidCap(lvl) : sparkCap(lvl);
        setPInt(p, kE, Math.min(cap, getPInt(p, kE) + gain));
    }

    // ── Pending server-side requests ───────────────────────────────────────
    // Ability requests queued per player UUID.
    public static final Set<UUID> REQ_VOID_SHOT = Collections.synchronizedSet(new HashSet<>());
    public static final Set<UUID> REQ_SHIELD_ON = Collections.synchronizedSet(new HashSet<>());
    public static final Set<UUID> REQ_SHIELD_OFF = Collections.synchronizedSet(new HashSet<>());
    public static final Set<UUID> REQ_TRIPLE_WAVE = Collections.synchronizedSet(new HashSet<>());
    public static final Set<UUID> REQ_SPARK_SPRINT = Collections.synchronizedSet(new HashSet<>());
    public static final Set<UUID> REQ_DASH = Collections.synchronizedSet(new HashSet<>());
    public static final Set<UUID> REQ_SPARK_BURST = Collections.synchronizedSet(new HashSet<>());
    public static final Set<UUID> REQ_REVERTO = Collections.synchronizedSet(new HashSet<>());
    public static final Set<UUID> REQ_SPARK_RELEASE = Collections.synchronizedSet(new HashSet<>());
    /** The right button let go: ends a held absorption. */
    public static final Set<UUID> REQ_RMB_RELEASE = Collections.synchronizedSet(new HashSet<>());
    public static final Set<UUID> REQ_VOID_STRIKE = Collections.synchronizedSet(new HashSet<>());
    public static final Set<UUID> REQ_POWER_STRIKE = Collections.synchronizedSet(new HashSet<>());
    public static final Set<UUID> REQ_HEAL_WAVE = Collections.synchronizedSet(new HashSet<>());
}
