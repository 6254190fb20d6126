// Stand-in for Forge's LootModifierManager: the data pack's global loot modifiers, applied when a loot table is rolled.
package net.minecraftforge.common.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.registries.ForgeRegistries;
import standin.Launcher;

/**
 * data/forge/loot_modifiers/global_loot_modifiers.json lists the modifiers; each one's file names
 * its codec by "type" and its conditions (forge:loot_table_id and minecraft:any_of are known).
 */
public final class LootModifierManager {
    private static List<IGlobalLootModifier> modifiers;

    private LootModifierManager() {}

    /** Forge's modifyLoot: the loot just rolled from the table, changed by each modifier in turn. */
    public static ObjectArrayList<ItemStack> modify(ResourceLocation table, List<ItemStack> rolled, RandomSource random) {
        ObjectArrayList<ItemStack> loot = new ObjectArrayList<>(rolled);
        LootContext context = new LootContext(random, table);
        for (IGlobalLootModifier modifier : modifiers()) loot = modifier.apply(loot, context);
        return loot;
    }

    private static synchronized List<IGlobalLootModifier> modifiers() {
        // The list is built on the first call and kept for the rest of the process, whereas
        // Forge's manager builds it again on every data pack reload.
        if (modifiers != null) return modifiers;
        modifiers = new ArrayList<>();
        JsonObject index = Launcher.readJson("data/forge/loot_modifiers/global_loot_modifiers.json");
        if (index == null) return modifiers;
        // Only this single index file is read and its replace flag is not looked at, unlike Forge,
        // which merges the lists from all data packs.
        for (JsonElement entry : index.getAsJsonArray("entries")) {
            ResourceLocation id = new ResourceLocation(entry.getAsString());
            JsonObject json = Launcher.readJson("data/" + id.m_135827_() + "/loot_modifiers/" + id.m_135815_() + ".json");
            Map<String, Object> fields = new HashMap<>(json.asMap());
            Codec<? extends IGlobalLootModifier> codec = ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.getValue(new ResourceLocation(json.get("type").getAsString()));
            fields.put("conditions", json.getAsJsonArray("conditions").asList().stream().map(LootModifierManager::condition).toArray(LootItemCondition[]::new));
            modifiers.add(codec.decode(fields));
        }
        return modifiers;
    }

    private static LootItemCondition condition(JsonElement json) {
        JsonObject fields = json.getAsJsonObject();
        return switch (fields.get("condition").getAsString()) {
            case "forge:loot_table_id" -> {
                ResourceLocation table = new ResourceLocation(fields.get("loot_table_id").getAsString());
                yield context -> table.equals(context.getQueriedLootTableId());
            }
            case "minecraft:any_of" -> {
                List<LootItemCondition> terms = fields.getAsJsonArray("terms").asList().stream().map(LootModifierManager::condition).toList();
                yield context -> terms.stream().anyMatch(term -> term.test(context));
            }
            default -> throw new IllegalArgumentException("Unknown loot condition " + fields.get("condition"));
        };
    }
}
