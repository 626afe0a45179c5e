// Stand-in for the game's start, the host's part alone: loads the mod from its mods.toml as
// NeoForge does, hands its JEI plugins a runtime as JEI does, then plays the game from standard
// input, one action a line (see README), printing what the player sees. "server" as the argument
// runs it as a dedicated server: it loads the mod and stops.
package net.minecraft.client.main;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.runtime.IJeiRuntime;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.SignEditScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class Main {
    static {
        // The event bus logs through log4j-api; with no log4j-core here, its simple logger is meant.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
    }

    private static final Minecraft MC = Minecraft.getInstance();
    private static final IEventBus GAME_BUS = NeoForge.EVENT_BUS;
    private static final List<IModPlugin> JEI_PLUGINS = new ArrayList<>();
    private static String jeiText = "";
    private static int mouseX;
    private static int mouseY;

    private Main() {
    }

    /**
     * Unlike the game's Main, which parses launch options and opens the client window, this one
     * takes only 'server' as an argument. It plays actions read from standard input until the
     * input closes, printing to standard output; an action that fails is printed and skipped.
     */
    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, UTF_8));
        FMLEnvironment.dist = args.length > 0 && args[0].equals("server") ? Dist.DEDICATED_SERVER : Dist.CLIENT;
        load(FMLEnvironment.dist);
        if (FMLEnvironment.dist == Dist.DEDICATED_SERVER) {
            return;
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split(" ", 2);
            try {
                act(words[0], words.length > 1 ? words[1] : "");
            } catch (RuntimeException e) {
                System.out.println("[game] cannot do '" + line + "': " + e);
            }
        }
    }

    /**
     * NeoForge discovers every mod file itself. This load reads only the first mods.toml on the
     * classpath and, because matches keeps the first match, only its first modId.
     */
    private static void load(Dist dist) throws Exception {
        ClassLoader loader = Main.class.getClassLoader();
        URL toml = loader.getResource("META-INF/neoforge.mods.toml");
        if (toml == null) {
            throw new IllegalStateException("no META-INF/neoforge.mods.toml on the classpath");
        }
        String modId = matches("modId\\s*=\\s*\"([^\"]*)\"", read(toml)).get("");
        // The mod's classes are those beside its mods.toml, in a folder or in a jar.
        Path root = toml.getProtocol().equals("jar")
                ? FileSystems.newFileSystem(toml.toURI(), Map.of()).getPath("/")
                : Path.of(toml.toURI()).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class")).sorted()::iterator) {
                String name = root.relativize(file).toString().replace('/', '.');
                classes.add(Class.forName(name.substring(0, name.length() - 6), false, loader));
            }
        }

        IEventBus modBus = BusBuilder.builder().build();
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) {
                c.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, new ModContainer(modId));
                System.out.println("[loader] loaded mod " + modId + " (" + c.getName() + ") as " + dist);
            }
        }
        for (Class<?> c : classes) {
            EventBusSubscriber subscriber = c.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId) && Arrays.asList(subscriber.value()).contains(dist)) {
                GAME_BUS.register(c);
                System.out.println("[loader] subscribed " + c.getName());
            }
        }
        if (dist == Dist.DEDICATED_SERVER) {
            System.out.println("[loader] dedicated server: no key mappings, no JEI, no game");
            return;
        }

        RegisterKeyMappingsEvent keys = modBus.post(new RegisterKeyMappingsEvent());
        URL langFile = loader.getResource("assets/" + modId + "/lang/en_us.json");
        Map<String, String> lang = langFile == null ? Map.of() : matches("\"([^\"]*)\"\\s*:\\s*\"([^\"]*)\"", read(langFile));
        for (KeyMapping mapping : keys.mappings) {
            Identifier category = mapping.getCategory().id();
            String categoryKey = "key.category." + category.namespace() + "." + category.path();
            System.out.println("[loader] key mapping " + mapping.getName() + " \"" + lang.getOrDefault(mapping.getName(), mapping.getName())
                    + "\" in " + category + " \"" + lang.getOrDefault(categoryKey, categoryKey)
                    + "\" on " + mapping.getTranslatedKeyMessage().getString());
        }
        for (Class<?> c : classes) {
            if (c.isAnnotationPresent(JeiPlugin.class)) {
                IModPlugin plugin = (IModPlugin) c.getConstructor().newInstance();
                JEI_PLUGINS.add(plugin);
                System.out.println("[jei] plugin " + plugin.getPluginUid());
            }
        }
    }

    private static void act(String action, String arg) {
        Screen screen = MC.gui.screen();
        String[] a = arg.isEmpty() ? new String[0] : arg.split(" +");
        switch (action) {
            case "login" -> {
                MC.player = new LocalPlayer();
                GAME_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
                // JEI's runtime here offers only the ingredient filter, whose text is whatever the
                // last 'jei' action set.
                IJeiRuntime runtime = () -> () -> jeiText;
                JEI_PLUGINS.forEach(plugin -> plugin.onRuntimeAvailable(runtime));
                System.out.println("[game] joined the world");
            }
            case "logout" -> {
                JEI_PLUGINS.forEach(IModPlugin::onRuntimeUnavailable);
                GAME_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
                MC.player = null;
                System.out.println("[game] left the world");
            }
            case "tick" -> {
                for (int n = a.length > 0 ? Integer.parseInt(a[0]) : 1; n > 0; n--) {
                    tick();
                }
            }
            case "key" -> key(Integer.parseInt(a[0]), a.length > 1 ? Integer.parseInt(a[1]) : 0);
            case "screen" -> MC.setScreenAndShow(switch (arg) {
                case "chat" -> new ChatScreen();
                case "inventory" -> new Screen("inventory");
                case "search" -> {
                    Screen search = new Screen("search");
                    search.focused = new EditBox();
                    yield search;
                }
                case "sign" -> new SignEditScreen();
                case "none" -> null;
                default -> throw new IllegalArgumentException("no such screen");
            });
            case "type" -> {
                if (!(screen != null && screen.getFocused() instanceof EditBox box)) {
                    throw new IllegalStateException("no text field is focused");
                }
                box.setValue(arg);
            }
            case "click" -> {
                mouseX = Integer.parseInt(a[0]);
                mouseY = Integer.parseInt(a[1]);
                if (screen != null) {
                    GAME_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(screen, mouseX, mouseY, a.length > 2 ? Integer.parseInt(a[2]) : 1));
                }
            }
            case "drag" -> {
                if (screen != null) {
                    double dx = Double.parseDouble(a[0]);
                    double dy = Double.parseDouble(a[1]);
                    mouseX += dx;
                    mouseY += dy;
                    GAME_BUS.post(new ScreenEvent.MouseDragged.Pre(screen, 1, dx, dy));
                }
            }
            case "render" -> {
                if (a.length > 1) {
                    mouseX = Integer.parseInt(a[0]);
                    mouseY = Integer.parseInt(a[1]);
                }
                GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
                GAME_BUS.post(new RenderGuiEvent.Post(graphics));
                if (screen != null) {
                    GAME_BUS.post(new ScreenEvent.Render.Post(screen, graphics, mouseX, mouseY));
                }
                System.out.println("[frame]");
                graphics.texts.forEach(text -> System.out.println("[draw] " + text));
            }
            case "jei" -> jeiText = arg;
            case "" -> {
            }
            default -> throw new IllegalArgumentException("no such action");
        }
    }

    /** The game's own mappings act on their queued clicks; the tick event follows. */
    private static void tick() {
        for (KeyMapping mapping : MC.options.keyMappings) {
            String name = mapping.getName();
            Runnable game = name.equals("key.inventory") ? () -> MC.setScreenAndShow(new Screen("inventory"))
                    : name.equals("key.chat") ? () -> MC.setScreenAndShow(new ChatScreen())
                    : name.startsWith("key.hotbar.") ? () -> System.out.println("[game] slot " + name.substring(11))
                    : null;
            while (game != null && mapping.consumeClick()) {
                game.run();
            }
        }
        GAME_BUS.post(new ClientTickEvent.Post());
    }

    /** With a screen open the screen gets the key unless cancelled; else each mapping on it queues a click. */
    private static void key(int code, int modifiers) {
        Screen screen = MC.gui.screen();
        if (screen != null) {
            if (!GAME_BUS.post(new ScreenEvent.KeyPressed.Pre(screen, code, modifiers)).isCanceled()) {
                if (code == 41) {
                    MC.setScreenAndShow(null);
                } else if (screen instanceof ChatScreen chat && (code == 40 || code == 88)) {
                    System.out.println("[chat] <Player> " + chat.input.getValue());
                    MC.setScreenAndShow(null);
                }
            }
        } else {
            for (KeyMapping mapping : MC.options.keyMappings) {
                if (mapping.getKey().value() == code) {
                    mapping.click();
                }
            }
        }
        GAME_BUS.post(new InputEvent.Key(code, 1, modifiers));
    }

    /** Each match of the pattern: group 1 to group 2, or "" to group 1 when there is one group. */
    private static Map<String, String> matches(String regex, String text) {
        Map<String, String> found = new HashMap<>();
        Matcher m = Pattern.compile(regex).matcher(text);
        while (m.find()) {
            found.putIfAbsent(m.groupCount() > 1 ? m.group(1) : "", m.group(m.groupCount()));
        }
        return found;
    }

    private static String read(URL url) throws Exception {
        try (var stream = url.openStream()) {
            return new String(stream.readAllBytes(), UTF_8);
        }
    }
}
