// Stand-in for Minecraft's LootTable: plain replacement so the mod runs without the game.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.loot.LootModifierManager;
import net.minecraftforge.registries.ForgeRegistries;
import standin.Launcher;

/** Plain tables only: pools with a fixed number of rolls, each roll a weighted pick among item (or empty) entries. */
public class LootTable {
    private static final Map<ResourceLocation, LootTable> LOADED = new HashMap<>();
    private final ResourceLocation id;
    private final JsonArray pools;

    private LootTable(ResourceLocation id, JsonArray pools) {
        this.id = id;
        this.pools = pools;
    }

    /** Host-side (the game's loot data): data/NAMESPACE/loot_tables/PATH.json from the classpath; no file, no loot. */
    public static synchronized LootTable load(ResourceLocation id) {
        return LOADED.computeIfAbsent(id, key -> {
            JsonObject json = Launcher.readJson("data/" + key.m_135827_() + "/loot_tables/" + key.m_135815_() + ".json");
            return new LootTable(key, json == null ? new JsonArray() : json.getAsJsonArray("pools"));
        });
    }

    /** Host-side getRandomItems: the pools' rolls, then Forge's global loot modifiers. */
    public List<ItemStack> getRandomItems(RandomSource random) {
        List<ItemStack> items = new ArrayList<>();
        for (JsonElement pool : pools) {
            JsonArray entries = pool.getAsJsonObject().getAsJsonArray("entries");
            int total = 0;
            for (JsonElement entry : entries) total += weight(entry);
            for (int roll = 0; roll < pool.getAsJsonObject().get("rolls").getAsInt() && total > 0; roll++) {
                int pick = random.m_188503_(total);
                for (JsonElement entry : entries) {
                    if ((pick -= weight(entry)) >= 0) continue;
                    JsonObject item = entry.getAsJsonObject();
                    if ("minecraft:item".equals(item.get("type").getAsString())) items.add(new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(item.get("name").getAsString()))));
                    break;
                }
            }
        }
        return LootModifierManager.modify(id, items, random);
    }

    private static int weight(JsonElement entry) {
        JsonElement weight = entry.getAsJsonObject().get("weight");
        return weight == null ? 1 : weight.getAsInt();
    }
}
