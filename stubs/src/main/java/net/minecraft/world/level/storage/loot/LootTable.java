// Stand-in for Minecraft's LootTable: plain replacement so the mod runs without the game.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.loot.LootModifierManager;
import net.minecraftforge.registries.ForgeRegistries;
import standin.Json;

/** Plain tables only: pools with a fixed number of rolls, each roll a weighted pick among item (or empty) entries. */
public class LootTable {
    private static final Map<ResourceLocation, LootTable> LOADED = new HashMap<>();
    private final ResourceLocation id;
    private final List<?> pools;

    private LootTable(ResourceLocation id, List<?> pools) {
        this.id = id;
        this.pools = pools;
    }

    /** Host-side (the game's loot data): data/NAMESPACE/loot_tables/PATH.json from the classpath; no file, no loot. */
    public static synchronized LootTable load(ResourceLocation id) {
        return LOADED.computeIfAbsent(id, key -> {
            Map<?, ?> json = (Map<?, ?>) Json.read("data/" + key.m_135827_() + "/loot_tables/" + key.m_135815_() + ".json");
            return new LootTable(key, json == null ? List.of() : (List<?>) json.get("pools"));
        });
    }

    /** Host-side getRandomItems: the pools' rolls, then Forge's global loot modifiers. */
    public List<ItemStack> getRandomItems(RandomSource random) {
        List<ItemStack> items = new ArrayList<>();
        for (Object pool : pools) {
            List<?> entries = (List<?>) ((Map<?, ?>) pool).get("entries");
            int total = 0;
            for (Object entry : entries) total += weight(entry);
            for (int roll = 0; roll < ((Number) ((Map<?, ?>) pool).get("rolls")).intValue() && total > 0; roll++) {
                int pick = random.m_188503_(total);
                for (Object entry : entries) {
                    if ((pick -= weight(entry)) >= 0) continue;
                    Map<?, ?> item = (Map<?, ?>) entry;
                    if ("minecraft:item".equals(item.get("type"))) items.add(new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation((String) item.get("name")))));
                    break;
                }
            }
        }
        return LootModifierManager.modify(id, items, random);
    }

    private static int weight(Object entry) {
        Object weight = ((Map<?, ?>) entry).get("weight");
        return weight == null ? 1 : ((Number) weight).intValue();
    }
}
