package de.minobex.farbstoffsortiment.objects;

/**
 * The ContainerItem interface is used as a container for Items
 * which have a name.
 */
public interface ContainerItem {
    public String getName();
}
