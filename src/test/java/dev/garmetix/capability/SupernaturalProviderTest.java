/*
 * Checks SupernaturalProvider's NBT round trip and capability lifecycle. serializeNBT writes a
 * compound holding a DataVersion of 1, and deserializeNBT restores each field into the provider's
 * data. A tag that is not a compound resets that data. invalidate empties handles that were
 * already handed out.
 */
package dev.garmetix.capability;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.util.LazyOptional;
import org.junit.jupiter.api.Test;

class SupernaturalProviderTest {
    private static ISupernaturalData data(SupernaturalProvider p) {
        return p.getCapability(SupernaturalCapability.INSTANCE, null).orElse(null);
    }

    @Test
    void nbtRoundTripRestoresStateAndNonCompoundResets() {
        SupernaturalProvider source = new SupernaturalProvider();
        ISupernaturalData d = data(source);
        d.setVampireLevel(4);
        d.setWerewolfLevel(2);
        d.setBlood(5000);
        d.setForm(SupernaturalForm.WOLFMAN);
        d.setVampireQuestStep(3);
        d.setWerewolfQuestStep(7);
        Tag tag = source.serializeNBT();
        assertEquals(1, ((CompoundTag) tag).m_128451_("DataVersion"));

        SupernaturalProvider target = new SupernaturalProvider();
        target.deserializeNBT(tag);
        ISupernaturalData r = data(target);
        assertEquals(4, r.vampireLevel());
        assertEquals(2, r.werewolfLevel());
        // The 5000 blood set earlier is stored as 1005, because vampire 4 with werewolf 2 is a
        // hybrid whose cap is 67 percent of 1500.
        assertEquals(1005, r.blood());
        assertEquals(SupernaturalForm.WOLFMAN, r.form());
        assertEquals(3, r.vampireQuestStep());
        assertEquals(7, r.werewolfQuestStep());

        // r was resolved before this call. These checks pass only because deserialization resets
        // that same data object in place.
        target.deserializeNBT(new Tag() {
            public byte m_7060_() { return 3; }
            public Tag m_6426_() { return this; }
        });
        assertEquals(0, r.werewolfLevel());
        assertEquals(SupernaturalForm.HUMAN, r.form());
        assertEquals(0, r.werewolfQuestStep());
    }

    @Test
    void capabilityOnlyForInstanceAndEmptyAfterInvalidate() {
        SupernaturalProvider p = new SupernaturalProvider();
        // A capability built from an unrelated token is not served;
        // SupernaturalCapability.INSTANCE is.
        assertFalse(p.getCapability(CapabilityManager.get(new CapabilityToken<String>() {}), null).isPresent());
        LazyOptional<ISupernaturalData> held = p.getCapability(SupernaturalCapability.INSTANCE, null);
        assertTrue(held.isPresent());
        p.invalidate();
        // The handle taken before invalidate reports empty afterwards, and orElse yields null.
        assertFalse(held.isPresent());
        assertNull(held.orElse(null));
    }
}
