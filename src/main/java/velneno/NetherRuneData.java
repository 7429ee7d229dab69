/*
 * Nether rune definitions are loaded as pack data under velneno/nether_runes, with the velneno
 * defaults built in, and get looks them up by key in the table returned by server(). validate is
 * attached to reloads and throws for any definition that names an unknown aspect or output.
 */
package velneno;

import velneno.logic.NetherRuneCatalog;

import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

import tc4revival.aspect.TCAspects;

import thaumcraft.api.data.PackDataTable;

public final class NetherRuneData {
    private static final PackDataTable<NetherRuneCatalog.Definition> RUNES = PackDataTable
        .register("velneno/nether_runes", false, NetherRuneCatalog::decode)
        .builtins("velneno", "defaults")
        .validateOnReload(NetherRuneData::validate);

    private NetherRuneData() {
    }

    static void register() {
    }

    public static NetherRuneCatalog.Definition get(String key) {
        return RUNES.server().get(key);
    }

    /**
     * Every key of both cost and baitCost must resolve in the aspect catalog. Runes with speed set
     * skip the output check. For the rest, output must name a registered entity type when creature
     * is set, or a registered block otherwise.
     */
    private static void validate(NetherRuneCatalog.Definition rune) {
        Stream.concat(rune.cost().keySet().stream(), rune.baitCost().keySet().stream())
            .forEach(aspect -> {
                if (TCAspects.catalog().find(aspect).isEmpty()) {
                    throw new IllegalArgumentException("cost: unknown aspect " + aspect);
                }
            });
        if (!rune.speed()) {
            ResourceLocation output = ResourceLocation.parse(rune.output());
            boolean exists = rune.creature()
                ? ForgeRegistries.ENTITY_TYPES.containsKey(output)
                : ForgeRegistries.BLOCKS.containsKey(output);
            if (!exists) {
                throw new IllegalArgumentException("output: unknown " + output);
            }
        }
    }
}
