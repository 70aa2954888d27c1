// Stand-in for Forge 47's MutableHashedLinkedMap: its entries in the order they were put.
package net.minecraftforge.common.util;

import java.util.ArrayList;
import java.util.Map;

public class MutableHashedLinkedMap<K, V> extends ArrayList<Map.Entry<K, V>> {
    public void put(K key, V value) {
        add(Map.entry(key, value));
    }
}
