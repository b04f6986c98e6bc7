/*
 * Two-argument function reference to SemaphoreKt.createSegment, shared as FACTORY. Calling it
 * builds a SemaphoreSegment linked to the previous segment, with 0 as the third argument.
 */
package unnamed;

public final class SegmentCreator
   extends FunctionReference
   implements BiFunction {
   public static final SegmentCreator FACTORY = new SegmentCreator(2, SemaphoreKt.class, "createSegment",
         "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1);

   public SegmentCreator(int arity, Class owner, String name, String signature, int flags) {
      super(arity, owner, name, signature, flags);
   }

   @Override
   public final Object invoke(Object id, Object previous) {
      // Accepts any Number and reads the id as a long.
      long segmentId = ((Number) id).longValue();
      SemaphoreSegment prev = (SemaphoreSegment) previous;
      int segmentSize = SemaphoreKt.SEGMENT_SIZE;
      return new SemaphoreSegment(segmentId, prev, 0);
   }
}
