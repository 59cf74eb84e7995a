/*
 * Defines a horizontally facing block with a hollow opening in its front whose placement ties the
 * attached MintBlockEntity to the UUID of whoever placed it. The outline is built once for north
 * and turned a quarter turn three times for the other facings, while a HIDDEN state flag records
 * whether the block in front covers that face. Ticking and block events are handed on to the block
 * entity.
 */
package com.ralririo.camphor.content.block;

import com.google.common.base.Suppliers;
import com.ralririo.camphor.Camphor;
import com.ralririo.camphor.init.CBlockEntities;
import com.ralririo.camphor.util.CTickable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class MintBlock extends AbstractAccessBlock<MintBlockEntity> {

	/**
	 * A full column 19 pixels tall plus a thin ledge on the front half at the top, with an 8 by 10
	 * pocket cut into the north face; XOR acts as subtraction here because the pocket lies fully
	 * inside the column.
	 */
	private static final VoxelShape BASE_SHAPE = Shapes.joinUnoptimized(Shapes.joinUnoptimized(
			box(0, 0, 0, 16, 19, 16),
			box(0, 19, 0, 16, 20, 10), BooleanOp.OR),
			box(4, 3, 0, 12, 13, 12), BooleanOp.NOT_SAME).optimize();
	
	private static final VoxelShape NORTH_SHAPE = BASE_SHAPE;
	private static final VoxelShape EAST_SHAPE = rotate(NORTH_SHAPE);
	private static final VoxelShape SOUTH_SHAPE = rotate(EAST_SHAPE);
	private static final VoxelShape WEST_SHAPE = rotate(SOUTH_SHAPE);
	
	public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;
	public static final BooleanProperty HIDDEN = BooleanProperty.create("hidden");
	
	public MintBlock(BlockBehaviour.Properties settings) {
		// The entity type is read lazily, once, on first use.
		super(settings, Suppliers.memoize(() -> CBlockEntities.MINT));
		
		this.registerDefaultState(defaultBlockState().setValue(HIDDEN, false));
	}

	/**
	 * Maps each box from (x, z) to (1 - z, x), a quarter turn. The north pocket spanning z 0 to
	 * 0.75 ends at x 0.25 to 1, touching the east face, which is why EAST follows NORTH.
	 */
	private static VoxelShape rotate(VoxelShape in) {
		VoxelShape[] out = {Shapes.empty()};
		in.forAllBoxes((minX, minY, minZ, maxX, maxY, maxZ) -> {
			out[0] = Shapes.joinUnoptimized(out[0], Shapes.box(1-maxZ, minY, minX, 1-minZ, maxY, maxX), BooleanOp.OR);
		});
		return out[0].optimize();
	}
	
	@Override
	protected VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
		VoxelShape shape;
		switch (state.getValue(FACING)) {
			case NORTH: shape = NORTH_SHAPE; break;
			case EAST: shape = EAST_SHAPE; break;
			case SOUTH: shape = SOUTH_SHAPE; break;
			case WEST: shape = WEST_SHAPE; break;
			default: shape = BASE_SHAPE; break;
		}
		return shape;
	}
	
	@Override
	public BlockState getStateForPlacement(BlockPlaceContext ctx) {
		// The front faces back toward the placer.
		return defaultBlockState().setValue(FACING, ctx.getHorizontalDirection().getOpposite());
	}
	
	@Override
	protected void onPlaced(Level world, BlockPos pos, BlockState state, LivingEntity placer, ItemStack itemStack, MintBlockEntity be) {
		// The block entity's issuer and the currency data are both keyed by the placer's UUID.
		be.setIssuer(placer.getUUID());
		Camphor.initializeCurrencyData(world, placer.getUUID(), placer.getName().getString());
	}
	
	@Override
	protected VoxelShape getOcclusionShape(BlockState state, BlockGetter world, BlockPos pos) {
		// Light and face culling treat the block as a full cube despite its pocket.
		return Shapes.block();
	}
	
	@Override
	public MintBlockEntity createBlockEntity(BlockPos pos, BlockState state) {
		return new MintBlockEntity(pos, state);
	}
	
	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level world, BlockState state, BlockEntityType<T> type) {
		return CTickable::tick;
	}

	
	@Override
	protected boolean triggerEvent(BlockState state, Level world, BlockPos pos, int type, int data) {
		// Returns false when no mint block entity is at the position.
		return world.getBlockEntity(pos, CBlockEntities.MINT).map(be -> be.triggerEvent(type, data)).orElse(false);
	}
	
	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		super.createBlockStateDefinition(builder);
		builder.add(FACING, HIDDEN);
	}

	@Override
	protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor world, BlockPos pos, BlockPos neighborPos) {
		BlockState s = super.updateShape(state, direction, neighborState, world, pos, neighborPos);
		if (s.is(this)) {
			// Only a change in the neighbor in front recomputes HIDDEN; it becomes true when that
			// neighbor would hide the front face. Placement leaves it at the default false.
			if (direction == state.getValue(FACING)) {
				s = s.setValue(HIDDEN, !shouldRenderFace(neighborState, world, pos, state.getValue(FACING), neighborPos));
			}
		}
		return s;
	}
	
	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return createBlockEntity(pos, state);
	}

}
