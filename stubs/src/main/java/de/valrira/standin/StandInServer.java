// Part of a stand-in for a Bukkit server: the server itself, with its one world, its players and its console.
package de.valrira.standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements PluginManager {
	private record Handler(Plugin plugin, Listener listener, Method method) {
	}

	private final PrintStream out;
	private final World world = new World("world");
	private final Map<String, OnlinePlayer> players = new HashMap<>();
	private final List<ClassLoader> loaded = new ArrayList<>();
	private final Map<String, Plugin> plugins = new HashMap<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final List<Handler> handlers = new ArrayList<>();
	private boolean running = true;
	private final CommandSender console = new CommandSender() {
		@Override
		public void sendMessage(String message) {
			out.println(message);
		}

		@Override
		public boolean hasPermission(String permission) {
			return true;
		}
	};

	/** Prints everything to out, where it sends what plugins print to System.out too. */
	public StandInServer(PrintStream out) {
		this.out = out;
		System.setOut(out);
		Bukkit.setServer(this);
	}

	/** Enables the plugin jars that args name, then runs each line of standard input at the console. */
	public static void main(String[] args) throws IOException {
		StandInServer server = new StandInServer(
				new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
		for (String jar : args) {
			URL[] urls = {new File(jar).toURI().toURL()};
			server.enable(new URLClassLoader(urls, StandInServer.class.getClassLoader()));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; server.running && (line = in.readLine()) != null;) {
			try {
				server.console(line);
			} catch (RuntimeException e) {
				server.out.println("Cannot run " + line + ": " + e);
			}
		}
	}

	/** Enables the plugin whose plugin.yml the loader holds; a reload enables it again from there. */
	public void enable(ClassLoader loader) {
		loaded.add(loader);
		start(loader);
	}

	private void start(ClassLoader loader) {
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			Map<String, Object> description = new Yaml().load(in);
			String name = (String) description.get("name");
			JavaPlugin plugin = loader.loadClass((String) description.get("main")).asSubclass(JavaPlugin.class)
					.getDeclaredConstructor().newInstance();
			Map<String, PluginCommand> own = new HashMap<>();
			if (description.get("commands") instanceof Map<?, ?> declared) {
				declared.keySet().forEach(command -> own.put((String) command, new PluginCommand((String) command)));
			}
			plugin.init(name, own);
			plugins.put(name, plugin);
			commands.putAll(own);
			out.println("Enabling " + name + " v" + description.get("version"));
			plugin.onEnable();
		} catch (IOException | ReflectiveOperationException e) {
			throw new IllegalArgumentException("Cannot enable a plugin", e);
		}
	}

	public Inventory createInventory(InventoryHolder owner, int size, String title) {
		// The owner is dropped here, whereas Bukkit's inventories keep theirs and return it
		// through getHolder.
		return new Inventory(size, title);
	}

	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		// Only public methods are found, and each is later called with every click event whatever
		// its parameter. Bukkit also registers non-public handlers and sends each only the event
		// type it takes.
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				handlers.add(new Handler(plugin, listener, method));
			}
		}
	}

	/** The enabled plugin of that plugin.yml name, else null. */
	@Override
	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	/** Drops every plugin, command and listener and enables the same plugins again. */
	public void reload() {
		out.println("Reloading the server");
		disable();
		loaded.forEach(this::start);
	}

	/** Drops every plugin and ends the console, but not the process. */
	public void shutdown() {
		out.println("Stopping the server");
		disable();
		running = false;
	}

	/**
	 * No plugin's onDisable runs here, while Bukkit disables each plugin on reload and shutdown.
	 */
	private void disable() {
		plugins.clear();
		commands.clear();
		handlers.clear();
	}

	/** Runs a line typed at the console; the README lists the lines that it takes. */
	public void console(String line) {
		String[] words = line.split(" ");
		switch (words[0]) {
			case "join" -> players.put(words[1], new OnlinePlayer(words[1]));
			case "op" -> player(words[1]).op = true;
			case "tp" -> player(words[1]).teleport(new Location(world, Double.parseDouble(words[2]),
					Double.parseDouble(words[3]), Double.parseDouble(words[4]), 0, 0));
			case "as" -> player(words[1]).performCommand(line.substring(words[1].length() + 4));
			case "click" -> player(words[1]).click(Integer.parseInt(words[2]));
			case "reload" -> reload();
			case "stop" -> shutdown();
			default -> dispatch(console, line);
		}
	}

	public OnlinePlayer player(String name) {
		return players.get(name);
	}

	private void dispatch(CommandSender sender, String line) {
		String[] words = line.split(" ");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command");
		} else {
			// Here there is no permission check before the executor, and its result is ignored.
			// Bukkit tests the command's permission and shows the usage when onCommand returns
			// false. A command with no executor set fails here, where Bukkit falls back to the
			// owning plugin.
			command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	/** A player in the one world; an operator holds every permission, any other player none. */
	public class OnlinePlayer implements Player {
		private final String name;
		private boolean op;
		private Location location = new Location(world, 0, 64, 0, 0, 0);
		private InventoryView view;

		private OnlinePlayer(String name) {
			this.name = name;
			out.println(name + " joins");
		}

		@Override
		public void sendMessage(String message) {
			out.println("[" + name + "] " + message);
		}

		@Override
		public boolean hasPermission(String permission) {
			return op;
		}

		@Override
		public void openInventory(Inventory inventory) {
			view = new InventoryView(inventory);
			out.println(name + " opens \"" + inventory.getTitle() + "\": " + IntStream.range(0, inventory.getSize())
					.filter(slot -> inventory.getItem(slot) != null).mapToObj(slot -> describe(slot, inventory.getItem(slot)))
					.collect(Collectors.joining(", ")));
		}

		private String describe(int slot, ItemStack item) {
			return slot + " " + item.getType() + " \"" + item.getItemMeta().getDisplayName() + "\"";
		}

		@Override
		public void closeInventory() {
			if (view != null) {
				view = null;
				out.println(name + " closes the inventory");
			}
		}

		@Override
		public boolean performCommand(String command) {
			out.println(name + " performs /" + command);
			dispatch(this, command);
			// Always true here, even for an unknown command, whereas Bukkit returns whether
			// dispatch found one.
			return true;
		}

		@Override
		public Location getLocation() {
			return location;
		}

		@Override
		public boolean teleport(Location to) {
			if (to.getWorld() == null) {
				throw new IllegalArgumentException("location.world cannot be null");
			}
			location = to;
			out.println(name + " teleports to " + to.getWorld().getName() + " "
					+ to.getX() + " " + to.getY() + " " + to.getZ() + " " + to.getYaw() + " " + to.getPitch());
			return true;
		}

		/**
		 * A raw slot of the top inventory clicks there; any other is a click outside the window. A click that no
		 * handler cancels takes the clicked item onto the cursor.
		 */
		private void click(int slot) {
			Inventory top = view.getTopInventory();
			boolean inside = slot >= 0 && slot < top.getSize();
			InventoryClickEvent event = new InventoryClickEvent(this, view, inside ? top : null,
					inside ? top.getItem(slot) : null);
			// A copy, since a handler may reload the server.
			for (Handler handler : List.copyOf(handlers)) {
				try {
					handler.method().invoke(handler.listener(), event);
				} catch (ReflectiveOperationException e) {
					out.println("Could not pass event InventoryClickEvent to " + handler.plugin().getName() + " ("
							+ handler.method().getName() + "): " + (e.getCause() == null ? e : e.getCause()));
				}
			}
			if (!event.isCancelled() && event.getCurrentItem() != null) {
				top.setItem(slot, null);
				out.println(name + " takes " + describe(slot, event.getCurrentItem()));
			}
		}
	}
}
