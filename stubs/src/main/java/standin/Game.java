// Stand-in for the game: its start. Arguments: the mod's classes folder [server].
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Properties;

import net.minecraft.client.Minecraft;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.command.CommandBase;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.item.EntityTNTPrimed;
import net.minecraft.entity.item.EntityXPOrb;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.WorldServer;
import net.minecraftforge.client.event.ModelRegistryEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.event.FMLServerStoppingEvent;
import net.minecraftforge.fml.common.eventhandler.EventBus;
import net.minecraftforge.fml.common.gameevent.InputEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;

public final class Game {
    public static ClassLoader loader;
    public static final Properties LANG = new Properties();
    private static EventBus bus;

    public static void main(String[] args) throws Exception {
        run(args, new BufferedReader(new InputStreamReader(System.in)));
    }

    public static void run(String[] args, BufferedReader in) throws Exception {
        boolean client = !Arrays.asList(args).contains("server");
        Side side = client ? Side.CLIENT : Side.SERVER;
        Path root = Paths.get(args[0]);
        loader = new URLClassLoader(new URL[] {root.toUri().toURL()}, Game.class.getClassLoader());
        bus = MinecraftForge.EVENT_BUS = new EventBus();
        String modid = null;
        EventBus lifecycle = new EventBus(Mod.EventHandler.class);
        for (Object file : Files.walk(root).toArray()) {
            String name = root.relativize((Path) file).toString().replace('/', '.');
            if (name.endsWith(".class")) {
                Class<?> type = Class.forName(name.substring(0, name.length() - 6), false, loader);
                Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                if (subscriber != null && Arrays.asList(subscriber.value()).contains(side)) {
                    bus.register(type);
                }
                if (type.isAnnotationPresent(Mod.class)) {
                    modid = type.getAnnotation(Mod.class).modid();
                    lifecycle.register(type.getConstructor().newInstance());
                }
            }
        }
        LANG.clear();
        // Only the en_us table is read, whatever language the game would have selected.
        LANG.load(loader.getResourceAsStream("assets/" + modid + "/lang/en_us.lang"));
        Minecraft.instance = client ? new Minecraft() : null;
        lifecycle.post(new FMLPreInitializationEvent(new File("config", modid + ".cfg")));
        RegistryEvent.Register<Item> items = new RegistryEvent.Register<Item>();
        bus.post(items);
        for (Item item : items.entries) {
            System.out.println("[REGISTRY] " + item.getRegistryName() + ": " + LANG.getProperty(item.name + ".name") + ", tab "
                    + LANG.getProperty("itemGroup." + item.tab.label) + ", icon " + item.tab.func_78016_d().item.getRegistryName());
        }
        if (client) {
            bus.post(new ModelRegistryEvent());
        }
        lifecycle.post(new FMLInitializationEvent(side));

        MinecraftServer server = FMLCommonHandler.server = new MinecraftServer();
        // Only the overworld and the nether exist here, while the game also keeps the end,
        // dimension 1.
        DimensionManager.worlds = new WorldServer[] {new WorldServer(0), new WorldServer(-1)};
        EntityPlayerMP player = new EntityPlayerMP();
        join(player, 0);
        FMLServerStartingEvent starting = new FMLServerStartingEvent();
        lifecycle.post(starting);
        if (client) {
            Minecraft.instance.field_71439_g = player;
        }

        for (String line; (line = in.readLine()) != null; ) {
            // A player's pace, which gives the workers and the update check time.
            Thread.sleep(100);
            String[] words = line.trim().split(" +");
            try {
                if (words[0].startsWith("/")) {
                    CommandBase command = starting.commands.get(words[0].substring(1));
                    if (command == null || !player.func_70003_b(command.func_82362_a(), command.func_71517_b())) {
                        throw new IllegalArgumentException();
                    }
                    command.func_184881_a(server, player, Arrays.copyOfRange(words, 1, words.length));
                } else if (words[0].equals("op")) {
                    player.permissionLevel = Integer.parseInt(words[1]);
                } else if (words[0].equals("spawn") && Arrays.asList("item", "xp", "tnt").contains(words[1])) {
                    for (int i = Integer.parseInt(words[2]); i > 0; i--) {
                        join(words[1].equals("item") ? new EntityItem() : words[1].equals("xp") ? new EntityXPOrb()
                                : new EntityTNTPrimed(player), words.length > 3 ? Integer.parseInt(words[3]) : 0);
                    }
                } else if (words[0].equals("tick")) {
                    for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                        bus.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
                        for (WorldServer world : DimensionManager.worlds) {
                            // A tick here only drops dead entities between the two phases; the
                            // game also runs world and entity updates there.
                            world.field_72996_f.removeIf(entity -> entity.field_70128_L);
                        }
                        bus.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
                    }
                } else if (client && words[0].equals("key")) {
                    for (KeyBinding key : Minecraft.instance.keys) {
                        key.presses += key.keyCode == Integer.parseInt(words[1]) ? 1 : 0;
                    }
                    bus.post(new InputEvent.KeyInputEvent());
                } else if (client && words[0].equals("f3")) {
                    Minecraft.instance.field_71474_y.field_74330_P ^= true;
                } else if (client && words[0].equals("render")) {
                    RenderGameOverlayEvent.Text text = new RenderGameOverlayEvent.Text();
                    bus.post(text);
                    text.getRight().forEach(right -> System.out.println("[F3] " + right));
                } else {
                    throw new IllegalArgumentException();
                }
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                System.out.println("[HOST] cannot play: " + line);
            }
        }
        lifecycle.post(new FMLServerStoppingEvent());
        FMLCommonHandler.server = null;
    }

    private static void join(Entity entity, int dimension) throws ReflectiveOperationException {
        for (WorldServer world : DimensionManager.worlds) {
            if (world.dimension == dimension) {
                // Adds before posting and ignores cancellation, whereas the game's
                // World.spawnEntity posts EntityJoinWorldEvent first and drops the entity if the
                // event is cancelled.
                world.field_72996_f.add(entity);
                bus.post(new EntityJoinWorldEvent(entity, world));
            }
        }
    }
}
