/*
 * Declares the mod's entity types through Forge's deferred register and wires them into two
 * mod-bus lifecycle events. Each static field hands a configured EntityType builder to register,
 * which defers building until the registry runs. registerAttributes later reads the resulting
 * RegistryObject fields to attach attribute sets, and init runs each listed type's static init()
 * during common setup. Of the twenty types, NH_4 is the only one left out of both handlers.
 */
package net.mcreator.lazer.init;

import net.mcreator.lazer.entity.AaEntity;
import net.mcreator.lazer.entity.BlackholeEntity;
import net.mcreator.lazer.entity.Com10Entity;
import net.mcreator.lazer.entity.Com11Entity;
import net.mcreator.lazer.entity.Com12Entity;
import net.mcreator.lazer.entity.Com2Entity;
import net.mcreator.lazer.entity.Com3Entity;
import net.mcreator.lazer.entity.Com4Entity;
import net.mcreator.lazer.entity.Com5Entity;
import net.mcreator.lazer.entity.Com6Entity;
import net.mcreator.lazer.entity.Com7Entity;
import net.mcreator.lazer.entity.Com8Entity;
import net.mcreator.lazer.entity.Com9Entity;
import net.mcreator.lazer.entity.ComEntity;
import net.mcreator.lazer.entity.DeterrentEntity;
import net.mcreator.lazer.entity.KassiaEntity;
import net.mcreator.lazer.entity.LiaEntity;
import net.mcreator.lazer.entity.MiloEntity;
import net.mcreator.lazer.entity.Nh4Entity;
import net.mcreator.lazer.entity.SefwfEntity;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class LazerModEntities {
	/**
	 * Entries are created under the "lazer" namespace only when this register runs, so each
	 * RegistryObject below has no value until then.
	 */
	public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "lazer");
	/**
	 * The MONSTER types use tracking range 64 and send updates every 3 ticks. The custom client
	 * factory lets the client build the entity from a spawn packet.
	 */
	public static final RegistryObject<EntityType<ComEntity>> COM = register("com",
			EntityType.Builder.<ComEntity>m_20704_(ComEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64)
					.setUpdateInterval(3).setCustomClientFactory(ComEntity::new).m_20699_(1f, 1f));
	/**
	 * AA is one of the four CREATURE types, along with KASSIA, MILO and LIA. Only these four call
	 * m_20719_ and use tracking range 160 instead of 64.
	 */
	public static final RegistryObject<EntityType<AaEntity>> AA = register("aa", EntityType.Builder.<AaEntity>m_20704_(AaEntity::new, MobCategory.CREATURE)
			.setShouldReceiveVelocityUpdates(true).setTrackingRange(160).setUpdateInterval(3).setCustomClientFactory(AaEntity::new).m_20719_()
			.m_20699_(0.5f, 1.75f));
	/**
	 * SEFWF passes 0.01 to m_20699_, as COM_8, COM_9, COM_11, COM_12 and DETERRENT also do.
	 */
	public static final RegistryObject<EntityType<SefwfEntity>> SEFWF = register("sefwf",
			EntityType.Builder.<SefwfEntity>m_20704_(SefwfEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64)
					.setUpdateInterval(3).setCustomClientFactory(SefwfEntity::new).m_20699_(0.01f, 0.01f));
	/**
	 * NH_4 is the only MISC type and the only one with update interval 1, so its updates go out
	 * every tick instead of every 3. Its registry name is projectile_nh_4, not nh_4.
	 */
	public static final RegistryObject<EntityType<Nh4Entity>> NH_4 = register("projectile_nh_4",
			EntityType.Builder.<Nh4Entity>m_20704_(Nh4Entity::new, MobCategory.MISC).setCustomClientFactory(Nh4Entity::new)
					.setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).m_20699_(0.5F, 0.5F));
	/**
	 * COM_2 through COM_7 share identical settings and differ only in entity class and registry
	 * name.
	 */
	public static final RegistryObject<EntityType<Com2Entity>> COM_2 = register("com_2",
			EntityType.Builder.<Com2Entity>m_20704_(Com2Entity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64)
					.setUpdateInterval(3).setCustomClientFactory(Com2Entity::new).m_20699_(0.1f, 0.1f));
	public static final RegistryObject<EntityType<Com3Entity>> COM_3 = register("com_3",
			EntityType.Builder.<Com3Entity>m_20704_(Com3Entity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64)
					.setUpdateInterval(3).setCustomClientFactory(Com3Entity::new).m_20699_(0.1f, 0.1f));
	public static final RegistryObject<EntityType<Com4Entity>> COM_4 = register("com_4",
			EntityType.Builder.<Com4Entity>m_20704_(Com4Entity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64)
					.setUpdateInterval(3).setCustomClientFactory(Com4Entity::new).m_20699_(0.1f, 0.1f));
	public static final RegistryObject<EntityType<Com5Entity>> COM_5 = register("com_5",
			EntityType.Builder.<Com5Entity>m_20704_(Com5Entity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64)
					.setUpdateInterval(3).setCustomClientFactory(Com5Entity::new).m_20699_(0.1f, 0.1f));
	public static final RegistryObject<EntityType<Com6Entity>> COM_6 = register("com_6",
			EntityType.Builder.<Com6Entity>m_20704_(Com6Entity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64)
					.setUpdateInterval(3).setCustomClientFactory(Com6Entity::new).m_20699_(0.1f, 0.1f));
	public static final RegistryObject<EntityType<Com7Entity>> COM_7 = register("com_7",
			EntityType.Builder.<Com7Entity>m_20704_(Com7Entity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64)
					.setUpdateInterval(3).setCustomClientFactory(Com7Entity::new).m_20699_(0.1f, 0.1f));
	/**
	 * From COM_8 on, several MONSTER types pass 0.01 to m_20699_ instead of the 0.1 used by COM_2
	 * to COM_7.
	 */
	public static final RegistryObject<EntityType<Com8Entity>> COM_8 = register("com_8",
			EntityType.Builder.<Com8Entity>m_20704_(Com8Entity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64)
					.setUpdateInterval(3).setCustomClientFactory(Com8Entity::new).m_20699_(0.01f, 0.01f));
	public static final RegistryObject<EntityType<Com9Entity>> COM_9 = register("com_9",
			EntityType.Builder.<Com9Entity>m_20704_(Com9Entity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64)
					.setUpdateInterval(3).setCustomClientFactory(Com9Entity::new).m_20699_(0.01f, 0.01f));
	/**
	 * COM_10 passes 0.6 and 1.8, unlike the other numbered types.
	 */
	public static final RegistryObject<EntityType<Com10Entity>> COM_10 = register("com_10",
			EntityType.Builder.<Com10Entity>m_20704_(Com10Entity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64)
					.setUpdateInterval(3).setCustomClientFactory(Com10Entity::new).m_20699_(0.6f, 1.8f));
	public static final RegistryObject<EntityType<KassiaEntity>> KASSIA = register("kassia",
			EntityType.Builder.<KassiaEntity>m_20704_(KassiaEntity::new, MobCategory.CREATURE).setShouldReceiveVelocityUpdates(true).setTrackingRange(160)
					.setUpdateInterval(3).setCustomClientFactory(KassiaEntity::new).m_20719_().m_20699_(0.5f, 1.75f));
	public static final RegistryObject<EntityType<MiloEntity>> MILO = register("milo",
			EntityType.Builder.<MiloEntity>m_20704_(MiloEntity::new, MobCategory.CREATURE).setShouldReceiveVelocityUpdates(true).setTrackingRange(160)
					.setUpdateInterval(3).setCustomClientFactory(MiloEntity::new).m_20719_().m_20699_(0.45f, 1.6f));
	/**
	 * DETERRENT matches the 0.01 MONSTER entries in every setting except its class and name.
	 */
	public static final RegistryObject<EntityType<DeterrentEntity>> DETERRENT = register("deterrent",
			EntityType.Builder.<DeterrentEntity>m_20704_(DeterrentEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64)
					.setUpdateInterval(3).setCustomClientFactory(DeterrentEntity::new).m_20699_(0.01f, 0.01f));
	public static final RegistryObject<EntityType<Com11Entity>> COM_11 = register("com_11",
			EntityType.Builder.<Com11Entity>m_20704_(Com11Entity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64)
					.setUpdateInterval(3).setCustomClientFactory(Com11Entity::new).m_20699_(0.01f, 0.01f));
	public static final RegistryObject<EntityType<LiaEntity>> LIA = register("lia",
			EntityType.Builder.<LiaEntity>m_20704_(LiaEntity::new, MobCategory.CREATURE).setShouldReceiveVelocityUpdates(true).setTrackingRange(160)
					.setUpdateInterval(3).setCustomClientFactory(LiaEntity::new).m_20719_().m_20699_(0.45f, 1.6f));
	public static final RegistryObject<EntityType<Com12Entity>> COM_12 = register("com_12",
			EntityType.Builder.<Com12Entity>m_20704_(Com12Entity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64)
					.setUpdateInterval(3).setCustomClientFactory(Com12Entity::new).m_20699_(0.01f, 0.01f));
	/**
	 * BLACKHOLE uses the same 1 by 1 values as COM, the only other type with them.
	 */
	public static final RegistryObject<EntityType<BlackholeEntity>> BLACKHOLE = register("blackhole",
			EntityType.Builder.<BlackholeEntity>m_20704_(BlackholeEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true)
					.setTrackingRange(64).setUpdateInterval(3).setCustomClientFactory(BlackholeEntity::new).m_20699_(1f, 1f));

	/**
	 * The builder is captured rather than built, so each type is constructed only once the
	 * deferred register fires.
	 */
	private static <T extends Entity> RegistryObject<EntityType<T>> register(String registryname, EntityType.Builder<T> entityTypeBuilder) {
		// m_20712_ receives the same name used as the registry key. The cast is unchecked because
		// the builder's type is generic.
		return REGISTRY.register(registryname, () -> (EntityType<T>) entityTypeBuilder.m_20712_(registryname));
	}

	/**
	 * Common setup handlers may run in parallel across mods, and enqueueWork moves these calls
	 * onto the main thread after that phase.
	 */
	@SubscribeEvent
	public static void init(FMLCommonSetupEvent event) {
		event.enqueueWork(() -> {
			// Runs for each registered type except NH_4, in declaration order.
			ComEntity.init();
			AaEntity.init();
			SefwfEntity.init();
			Com2Entity.init();
			Com3Entity.init();
			Com4Entity.init();
			Com5Entity.init();
			Com6Entity.init();
			Com7Entity.init();
			Com8Entity.init();
			Com9Entity.init();
			Com10Entity.init();
			KassiaEntity.init();
			MiloEntity.init();
			DeterrentEntity.init();
			Com11Entity.init();
			LiaEntity.init();
			Com12Entity.init();
			BlackholeEntity.init();
		});
	}

	/**
	 * .get() is safe here because the entity types are already registered when this event fires. A
	 * type left out of this method has no attribute set stored by it.
	 */
	@SubscribeEvent
	public static void registerAttributes(EntityAttributeCreationEvent event) {
		// Each put pairs a registered type with its createAttributes() result passed through
		// m_22265_. NH_4 is the only type not given one.
		event.put(COM.get(), ComEntity.createAttributes().m_22265_());
		event.put(AA.get(), AaEntity.createAttributes().m_22265_());
		event.put(SEFWF.get(), SefwfEntity.createAttributes().m_22265_());
		event.put(COM_2.get(), Com2Entity.createAttributes().m_22265_());
		event.put(COM_3.get(), Com3Entity.createAttributes().m_22265_());
		event.put(COM_4.get(), Com4Entity.createAttributes().m_22265_());
		event.put(COM_5.get(), Com5Entity.createAttributes().m_22265_());
		event.put(COM_6.get(), Com6Entity.createAttributes().m_22265_());
		event.put(COM_7.get(), Com7Entity.createAttributes().m_22265_());
		event.put(COM_8.get(), Com8Entity.createAttributes().m_22265_());
		event.put(COM_9.get(), Com9Entity.createAttributes().m_22265_());
		event.put(COM_10.get(), Com10Entity.createAttributes().m_22265_());
		event.put(KASSIA.get(), KassiaEntity.createAttributes().m_22265_());
		event.put(MILO.get(), MiloEntity.createAttributes().m_22265_());
		event.put(DETERRENT.get(), DeterrentEntity.createAttributes().m_22265_());
		event.put(COM_11.get(), Com11Entity.createAttributes().m_22265_());
		event.put(LIA.get(), LiaEntity.createAttributes().m_22265_());
		event.put(COM_12.get(), Com12Entity.createAttributes().m_22265_());
		event.put(BLACKHOLE.get(), BlackholeEntity.createAttributes().m_22265_());
	}
}
