// Stand-in for Minecraft's BlockPos: an immutable block position.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {

    // 26 bits of X, 26 of Z, 12 of Y, as the game packs them
    public static BlockPos of(long packed) {
        return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }

    public long asLong() {
        return ((long) x & 0x3FFFFFF) << 38 | ((long) z & 0x3FFFFFF) << 12 | (y & 0xFFF);
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }

    public BlockPos offset(int dx, int dy, int dz) { return new BlockPos(x + dx, y + dy, z + dz); }
    public BlockPos relative(Direction dir)        { return relative(dir, 1); }
    public BlockPos relative(Direction dir, int n) { return offset(dir.x * n, dir.y * n, dir.z * n); }
    public BlockPos below()                        { return offset(0, -1, 0); }
    public BlockPos immutable()                    { return this; }
}
