/*
 * Applies bulk edits in place to one bound SaveData: marking pending timers, setting item state
 * values, swapping the counters map, setting sound, vibration and volume, and filling item lists,
 * timers, colors, scalar fields and slot groups with random values. create binds the save, and
 * every other method reads and writes that object without returning anything. The methods share no
 * state besides that save and can be called in any order after create.
 */
package app.data;

import java.util.HashMap;

import app.fileimport.AppUtils;

public class StateInitializer {
    private SaveData state;

    /**
     * Every method below assumes state was set here. The save is stored by reference, so edits
     * appear in the caller's SaveData.
     */
    public static StateInitializer create(final SaveData save) {
        final StateInitializer initializer = new StateInitializer();
        initializer.state = save;

        return initializer;
    }

    /**
     * Where costsA holds a nonzero value, the costsB entry at the same index is set to
     * Integer.MAX_VALUE. For example, costsA [0, 5] and costsB [10, 20] give costsB [10,
     * MAX_VALUE]. Entries whose costsA is zero keep their costsB value.
     */
    public void resetPending() {
        // The loop is bounded by costsA only, so costsB must be at least as long.
        for (int index = 0; index < state.costsA.size(); ++index) {
            if (state.costsA.get(index) != 0) {
                state.costsB.set(index, Integer.MAX_VALUE);
            }
        }
    }

    /**
     * Sets state to 30000 on every item with a nonzero id in the monster, tower, tower upgrade,
     * trap and trap upgrade lists. Items with id 0 are left untouched.
     */
    public void capDelays() {
        for (int index = 0; index < state.monsters.size(); ++index) {
            final DataModels.Item item = state.monsters.get(index);

            if (item.id != 0) {
                item.state = 30000;
                state.monsters.set(index, item);
            }
        }

        for (int index = 0; index < state.towers.size(); ++index) {
            final DataModels.Item item = state.towers.get(index);

            if (item.id != 0) {
                item.state = 30000;
                state.towers.set(index, item);
            }
        }

        for (int index = 0; index < state.towerUpgrades.size(); ++index) {
            final DataModels.Item item = state.towerUpgrades.get(index);

            if (item.id != 0) {
                item.state = 30000;
                state.towerUpgrades.set(index, item);
            }
        }

        for (int index = 0; index < state.traps.size(); ++index) {
            final DataModels.Item item = state.traps.get(index);

            if (item.id != 0) {
                item.state = 30000;
                state.traps.set(index, item);
            }
        }

        for (int index = 0; index < state.trapUpgrades.size(); ++index) {
            final DataModels.Item item = state.trapUpgrades.get(index);

            if (item.id != 0) {
                item.state = 30000;
                state.trapUpgrades.set(index, item);
            }
        }
    }

    /**
     * true adopts AppUtils.mapJ as the counters map; false replaces counters with a new empty
     * HashMap.
     */
    public void setSaved(final boolean value) {
        if (value) {
            // Only the sizes are compared, so a counters map of equal size but different contents
            // is kept as it is.
            if (state.counters.size() != AppUtils.mapJ.size()) {
                // The old map is emptied before the swap, so any other holder of that map object
                // also sees it empty.
                state.counters.clear();
                // Plain assignment, so counters and AppUtils.mapJ become the same object and a
                // change to one shows in the other.
                state.counters = AppUtils.mapJ;
            }
        }
        else {
            state.counters = new HashMap<>(0);
        }
    }

    public void setSoundEnabled(final boolean value) { state.settings.soundEnabled = value; }

    public void setVibrationEnabled(final boolean value) { state.settings.vibrationEnabled = value; }

    /**
     * Replaces every entry of each item list with a new Item built from random draws. It also
     * randomizes the paired cost lists, the seven color slots, the scalar fields and flags, and
     * the first three slot groups. Counters are not touched.
     */
    public void randomize() {
        // Both id bounds depend on the save's version, so ids drawn for one version can differ in
        // range from another.
        final int costIdMap = DataModels.Item.mapCostId(state.version);
        final int resourceIdMap = DataModels.Item.mapResourceId(state.version);

        for (int index = 0; index < state.monsters.size(); ++index) {
            final DataModels.Item item = new DataModels.Item();
            final int id = AppUtils.randomInt(costIdMap, 1);
            final int value = AppUtils.randomInt(999, 1);
            // The cost bound is the length of AppUtils.jsonListY.
            final int cost = AppUtils.randomInt(AppUtils.jsonListY.length(), 1);
            item.id = id;
            item.state = value;
            item.cost = cost;
            state.monsters.set(index, item);
        }

        for (int index = 0; index < state.towers.size(); ++index) {
            final DataModels.Item item = new DataModels.Item();
            final int id = AppUtils.randomInt(costIdMap, 1);
            final int value = AppUtils.randomInt(999, 1);
            final int cost = AppUtils.randomInt(AppUtils.jsonListY.length(), 1);
            item.id = id;
            item.state = value;
            item.cost = cost;
            state.towers.set(index, item);
        }

        for (int index = 0; index < state.towerUpgrades.size(); ++index) {
            final DataModels.Item item = new DataModels.Item();
            final int id = AppUtils.randomInt(costIdMap, 1);
            final int value = AppUtils.randomInt(999, 1);
            final int cost = AppUtils.randomInt(AppUtils.jsonListY.length(), 1);
            item.id = id;
            item.state = value;
            item.cost = cost;
            state.towerUpgrades.set(index, item);
        }

        for (int index = 0; index < state.traps.size(); ++index) {
            final DataModels.Item item = new DataModels.Item();
            final int id = AppUtils.randomInt(costIdMap, 1);
            final int value = AppUtils.randomInt(999, 1);
            final int cost = AppUtils.randomInt(AppUtils.jsonListY.length(), 1);
            item.id = id;
            item.state = value;
            item.cost = cost;
            state.traps.set(index, item);
        }

        for (int index = 0; index < state.trapUpgrades.size(); ++index) {
            final DataModels.Item item = new DataModels.Item();
            final int id = AppUtils.randomInt(costIdMap, 1);
            final int value = AppUtils.randomInt(999, 1);
            final int cost = AppUtils.randomInt(AppUtils.jsonListY.length(), 1);
            item.id = id;
            item.state = value;
            item.cost = cost;
            state.trapUpgrades.set(index, item);
        }

        // For weapons, armors, bosses and boss extras, state is fixed at 1 instead of drawn.
        for (int index = 0; index < state.weapons.size(); ++index) {
            final DataModels.Item item = new DataModels.Item();
            final int id = AppUtils.randomInt(costIdMap, 1);
            final int cost = AppUtils.randomInt(AppUtils.jsonListY.length(), 1);
            item.id = id;
            item.state = 1;
            item.cost = cost;
            state.weapons.set(index, item);
        }

        for (int index = 0; index < state.armors.size(); ++index) {
            final DataModels.Item item = new DataModels.Item();
            final int id = AppUtils.randomInt(costIdMap, 1);
            final int cost = AppUtils.randomInt(AppUtils.jsonListY.length(), 1);
            item.id = id;
            item.state = 1;
            item.cost = cost;
            state.armors.set(index, item);
        }

        for (int index = 0; index < state.bosses.size(); ++index) {
            final DataModels.Item item = new DataModels.Item();
            final int id = AppUtils.randomInt(costIdMap, 1);
            final int cost = AppUtils.randomInt(AppUtils.jsonListY.length(), 1);
            item.id = id;
            item.state = 1;
            item.cost = cost;
            state.bosses.set(index, item);
        }

        for (int index = 0; index < state.bossExtras.size(); ++index) {
            final DataModels.Item item = new DataModels.Item();
            final int id = AppUtils.randomInt(costIdMap, 1);
            final int cost = AppUtils.randomInt(AppUtils.jsonListY.length(), 1);
            item.id = id;
            item.state = 1;
            item.cost = cost;
            state.bossExtras.set(index, item);
        }

        // costsA and costsB are filled at matching indexes, so costsB must be at least as long as
        // costsA.
        for (int index = 0; index < state.costsA.size(); ++index) {
            final int value = AppUtils.randomInt(resourceIdMap, 1);
            final int time = AppUtils.randomInt(3600, 1);
            state.costsA.set(index, value);
            state.costsB.set(index, time);
        }

        state.slot1 = DataModels.RgbColor.random();
        state.slot2 = DataModels.RgbColor.random();
        state.slot3 = DataModels.RgbColor.random();
        state.slot4 = DataModels.RgbColor.random();
        state.slot5 = DataModels.RgbColor.random();
        state.slot6 = DataModels.RgbColor.random();
        state.slot7 = DataModels.RgbColor.random();
        state.level = AppUtils.randomInt(3, 0);
        state.score = AppUtils.randomInt(164, 0);
        state.stage = AppUtils.randomInt(9, 0);
        state.maxHealth = AppUtils.randomInt(500, 5);
        // This draw depends on maxHealth from the line above, its upper bound. Swapping the two
        // lines would read the old value.
        state.health = AppUtils.randomInt(state.maxHealth + 1, 5);
        // gold is drawn first and then passed as the second argument of maxGold's draw, so these
        // two lines must stay in this order.
        state.gold = AppUtils.randomInt(200, 5);
        state.maxGold = AppUtils.randomInt(200, state.gold);
        state.coinsBonus = AppUtils.randomInt(200, 0);
        state.continues = AppUtils.randomInt(200, 0);
        state.visits = AppUtils.randomInt(3000, 0);
        state.playTime = AppUtils.randomLong(Long.MAX_VALUE, 1000000L);
        // Each flag below is true only when a draw with arguments 4 and 1 is greater than 2.
        setSoundEnabled(AppUtils.randomInt(4, 1) > 2);
        setVibrationEnabled(AppUtils.randomInt(4, 1) > 2);
        // The integer draw widens to float when passed to setScale.
        setScale(AppUtils.randomInt(10, 0));
        state.hintsOn = AppUtils.randomInt(4, 1) > 2;
        state.musicOn = AppUtils.randomInt(4, 1) > 2;
        state.introSeen = AppUtils.randomInt(4, 1) > 2;
        state.adsRemoved = AppUtils.randomInt(4, 1) > 2;
        state.hintShown = AppUtils.randomInt(4, 1) > 2;
        state.helpShown = AppUtils.randomInt(4, 1) > 2;
        state.dailyBonus = AppUtils.randomInt(4, 1) > 2;
        state.quickPlay = AppUtils.randomInt(4, 1) > 2;
        state.fastMode = AppUtils.randomInt(4, 1) > 2;

        // Overwrites groups at indexes 0 to 2, so groups must already hold at least three entries.
        for (int index = 0; index < 3; ++index) {
            final DataModels.Slots slots = new DataModels.Slots();

            // set replaces existing entries, so a new Slots must already hold at least 20 primary
            // and 10 secondary entries, and a marks array of at least 10.
            for (int index2 = 0; index2 < 20; ++index2) {
                final DataModels.Item item2 = new DataModels.Item();
                final int id = AppUtils.randomInt(costIdMap, 1);
                final int cost = AppUtils.randomInt(AppUtils.jsonListY.length(), 1);
                item2.id = id;
                item2.state = 1;
                item2.cost = cost;
                slots.primary.set(index2, item2);
            }

            for (int index2 = 0; index2 < 10; ++index2) {
                final DataModels.Item item2 = new DataModels.Item();
                final int id = AppUtils.randomInt(costIdMap, 1);
                final int cost = AppUtils.randomInt(AppUtils.jsonListY.length(), 1);
                item2.id = id;
                item2.state = 1;
                item2.cost = cost;
                slots.secondary.set(index2, item2);
            }

            for (int index2 = 0; index2 < 10; ++index2) {
                slots.marks[index2] = (AppUtils.randomInt(4, 1) > 2);
            }

            state.groups.set(index, slots);
        }
    }

    /**
     * Stores the value into settings.volume.
     */
    public void setScale(final float value) { state.settings.volume = value; }
}
