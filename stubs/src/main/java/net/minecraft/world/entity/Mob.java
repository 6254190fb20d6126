// Stand-in for Minecraft's Mob: plain replacement so the mod runs without the game.
package net.minecraft.world.entity;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

public abstract class Mob extends LivingEntity {
    /** goalSelector */
    protected final GoalSelector f_21345_ = new GoalSelector();
    /** targetSelector */
    protected final GoalSelector f_21346_ = new GoalSelector();
    /** xpReward */
    protected int f_21364_;
    private final PathNavigation navigation = new PathNavigation();
    private LivingEntity target;
    private boolean noAi;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        if (level != null && !level.f_46443_) m_8099_();
    }

    /** createMobAttributes */
    public static AttributeSupplier.Builder m_21552_() { return LivingEntity.livingAttributes().m_22268_(Attributes.f_22277_, 16); }

    /** registerGoals */
    protected void m_8099_() {}

    /** getNavigation */
    public PathNavigation m_21573_() { return navigation; }

    /** getTarget */
    public LivingEntity m_5448_() { return target; }

    /** setTarget: LivingChangeTargetEvent may cancel or replace the new target. */
    public void m_6710_(LivingEntity target) {
        LivingChangeTargetEvent event = new LivingChangeTargetEvent(this, target);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        this.target = event.getNewTarget();
    }

    /** setNoAi */
    public void m_21557_(boolean noAi) { this.noAi = noAi; }

    /** isNoAi */
    public boolean m_21525_() { return noAi; }

    /** setPersistenceRequired: the host despawns nothing. */
    public void m_21530_() {}

    /** removeWhenFarAway */
    public boolean m_6785_(double distance) { return true; }

    /** canBeLeashed: no leads in the host, so any non-enemy. */
    public boolean m_6573_(Player player) { return !(this instanceof Enemy); }

    /** getAmbientSound */
    protected SoundEvent m_7515_() { return null; }

    /** doHurtTarget: a mob attack with the ATTACK_DAMAGE attribute. */
    public boolean m_7327_(Entity target) {
        // Only the attribute counts here, while the game also adds enchantment damage, knockback
        // and fire.
        return target.m_6469_(m_269291_().m_269333_(this), (float) m_21133_(Attributes.f_22281_));
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) { return m_6071_(player, hand); }

    /** mobInteract */
    protected InteractionResult m_6071_(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    /** customServerAiStep */
    protected void m_8024_() {}

    @Override
    protected void aiStep() {
        if (target != null && !target.m_6084_()) target = null;
        if (!m_9236_().f_46443_ && !noAi && m_6084_()) m_8024_();
    }

    @Override
    protected int experienceReward() { return f_21364_; }
}
