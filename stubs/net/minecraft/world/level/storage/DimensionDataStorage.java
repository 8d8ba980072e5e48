// Stand-in for Minecraft 1.20.1, written for this project (the host is not served here): not the real game.
package net.minecraft.world.level.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

/** Saved data as <folder>/<name>.dat; the file format is this stand-in's own (a serialized tag). */
public class DimensionDataStorage {
    private final File folder;
    private final Map<String, SavedData> cache = new LinkedHashMap<>();

    public DimensionDataStorage(File folder) {
        this.folder = folder;
    }

    /** Loads the file the first time a name is asked for, else creates the data. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        SavedData cached = cache.get(name);
        if (cached == null) {
            File file = new File(folder, name + ".dat");
            cached = file.exists() ? load.apply(read(file)) : create.get();
            cache.put(name, cached);
        }
        return (T) cached;
    }

    /** Writes every dirty entry back through its own save. */
    public void save() {
        cache.forEach((name, data) -> {
            if (data.isDirty()) {
                folder.mkdirs();
                try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(folder, name + ".dat")))) {
                    out.writeObject(data.m_7176_(new CompoundTag()));
                } catch (IOException exception) {
                    // Write errors end the save; the game logs and continues.
                    throw new UncheckedIOException(exception);
                }
                data.setDirty(false);
            }
        });
    }

    private static CompoundTag read(File file) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (CompoundTag) in.readObject();
        } catch (IOException exception) {
            // Read errors throw; the game logs and creates new data.
            throw new UncheckedIOException(exception);
        } catch (ClassNotFoundException exception) {
            throw new IllegalStateException(exception);
        }
    }
}
