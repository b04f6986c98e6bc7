/*
 * Holds shared default expressions, a default FontStyle, type-checking helpers and validators, all
 * created once when the class initializes. Inline field initializers run first, then the static
 * block assigns the rest in textual order, so no step here may read a field that is assigned
 * later. Each TypeHelper pairs a TypeCheckLambda index with an enum value, and the public
 * predicates at the end are plain non-negativity and instanceof tests.
 */
package yads;

import unnamed.ArrayHelpers;
import unnamed.TypeCheckLambda;
import unnamed.ValidatorLambda;

public abstract class StyleDefaults {
   public static final ConstantExpression accentColor = Expressions.constant(-9120);
   public static final ConstantExpression shadowColor = Expressions.constant(-872415232);
   public static final ConstantExpression durationMillis = Expressions.constant(300L);
   public static final ConstantExpression defaultTransition;
   public static final ConstantExpression defaultSize;
   public static final ConstantExpression defaultAlignment;
   public static final ConstantExpression defaultWeight;
   public static final ConstantExpression defaultOffset;
   public static final ConstantExpression zeroLong;
   public static final ConstantExpression zeroDouble;
   public static final FontStyle defaultTextStyle;
   public static final TypeHelper weightTypeHelper;
   public static final TypeHelper transitionTypeHelper;
   public static final TypeHelper alignmentTypeHelper;
   public static final TypeHelper regularWeightTypeHelper;
   public static final TypeHelper secondWeightTypeHelper;
   public static final ValueParser firstNonNegativeValidator;
   public static final ValueParser secondNonNegativeValidator;
   public static final ValueParser thirdNonNegativeValidator;
   public static final ValueParser fourthNonNegativeValidator;
   public static final ValueParser fifthNonNegativeValidator;

   static {
      // Every final field must be assigned exactly once in this block; if any call throws, class
      // initialization fails, and later uses of the class then fail with NoClassDefFoundError.
      defaultTransition = Expressions.constant(TransitionAnimation.SLIDE);
      defaultSize = Expressions.constant(12L);
      defaultAlignment = Expressions.constant(SizeUnit.SP);
      defaultWeight = Expressions.constant(FontWeight.REGULAR);
      defaultOffset = Expressions.constant(Integer.MIN_VALUE);
      zeroLong = Expressions.constant(0L);
      zeroDouble = Expressions.constant(0.0);
      defaultTextStyle = new FontStyle(
              Expressions.constant(6L), null, Expressions.constant(8L), Expressions.constant(8L), null, Expressions.constant(6L), FontStyle.DEFAULT_UNIT
      );
      // the lambdas dispatch by index to the type checks and validators below
      Object firstWeight = ArrayHelpers.first(FontWeight.values());
      weightTypeHelper = new TypeHelper(new TypeCheckLambda(22), firstWeight);
      transitionTypeHelper = new TypeHelper(new TypeCheckLambda(23), TransitionAnimation.SLIDE);
      alignmentTypeHelper = new TypeHelper(new TypeCheckLambda(24), SizeUnit.SP);
      regularWeightTypeHelper = new TypeHelper(new TypeCheckLambda(25), FontWeight.REGULAR);
      Object secondFirstWeight = ArrayHelpers.first(FontWeight.values());
      secondWeightTypeHelper = new TypeHelper(new TypeCheckLambda(26), secondFirstWeight);
      // Five distinct ValidatorLambda instances with indices 20 to 24, kept as separate objects
      // even where the tests they stand next to are identical.
      firstNonNegativeValidator = new ValidatorLambda(20);
      secondNonNegativeValidator = new ValidatorLambda(21);
      thirdNonNegativeValidator = new ValidatorLambda(22);
      fourthNonNegativeValidator = new ValidatorLambda(23);
      fifthNonNegativeValidator = new ValidatorLambda(24);
   }

   /**
    * True for zero and any positive value: 0 gives true, 5 gives true, -1 gives false, and
    * Long.MIN_VALUE is rejected like any other negative.
    */
   public static final boolean isFirstNonNegative(long it) {
      return it >= 0L;
   }

   /**
    * Same test as isFirstNonNegative; each copy can be changed without affecting the others.
    */
   public static final boolean isSecondNonNegative(long it) {
      return it >= 0L;
   }

   public static final boolean isThirdNonNegative(long it) {
      return it >= 0L;
   }

   public static final boolean isFourthNonNegative(long it) {
      return it >= 0L;
   }

   /**
    * Last of five identical non-negativity checks.
    */
   public static final boolean isFifthNonNegative(long it) {
      return it >= 0L;
   }

   /**
    * instanceof is false for null, so a missing value fails the check instead of throwing.
    */
   public static final boolean checkWeightType(Object it) {
      return it instanceof FontWeight;
   }

   public static final boolean checkTransitionType(Object it) {
      return it instanceof TransitionAnimation;
   }

   public static final boolean checkAlignmentType(Object it) {
      return it instanceof SizeUnit;
   }

   /**
    * Same test as checkWeightType, against the same FontWeight type.
    */
   public static final boolean checkRegularWeightType(Object it) {
      return it instanceof FontWeight;
   }

   /**
    * Also the same FontWeight test as checkWeightType.
    */
   public static final boolean checkSecondWeightType(Object it) {
      return it instanceof FontWeight;
   }
}
