/*
 * Parses and holds an SQL UPDATE. The constructor reads the table name and then one of two forms:
 * a SET list of column=value pairs followed by FROM, WHERE and trailing clauses, or a
 * parenthesised column list assigned from a SELECT, with or without SET in front of it. accept
 * walks the parsed columns, criteria, FROM tables and select source for visitors, copyFrom
 * deep-copies them for clone, and setCriteria and addCriteria let later stages replace or narrow
 * the WHERE.
 */
package ObteTro;

public class UpdateStatement extends SqlStatement {
   private SelectQuery selectSource;
   private SqlList<SqlColumn> columns;
   private Criteria criteria;
   private SqlList<TableRef> fromTables = new SqlList<>();
   private ColumnSet assignments;

   /**
    * Builds an empty statement; clone uses it with a null context before copying the fields in.
    */
   public UpdateStatement(SqlContext context) {
      super(context);
   }

   /**
    * Set only by the SET-list form; the column-list forms leave it null.
    */
   public ColumnSet getAssignments() {
      return this.assignments;
   }

   public UpdateStatement(SqlTokenizer tokenizer, SqlContext context) throws Exception {
      super(context);
      // Steps past the current token before the table name is read.
      tokenizer.advance();
      this.parseTableName(tokenizer);
      Token token = tokenizer.current();
      if (token.matchesText("SET")) {
         tokenizer.advance();
         Token next = tokenizer.current();
         // A '(' right after SET selects the column-list-from-SELECT form, which parses no FROM or
         // WHERE here.
         if (next.matchesText(Token.OPEN_PAREN.text)) {
            this.parseColumnSubquery(tokenizer, context);
         } else {
            this.parseSetList(tokenizer);
            // parseSetList has consumed the SET list; the assignments are built from the columns
            // it read, and no tokens are read again.
            this.assignments = SqlParser.parseColumnSet(tokenizer, this);
            if (tokenizer.current().matchesText("FROM")) {
               tokenizer.advance();
               FromClause from = new FromClause(null);
               SqlParser.parseFrom(context, from, tokenizer);
               this.fromTables = from.getTables();
            }

            this.criteria = SqlParser.parseWhere(tokenizer, this);
            SqlParser.parseTrailer(this, tokenizer);
         }
      } else {
         // Without SET, the statement must go on with '(' and the same column-list form.
         if (!token.matchesText(Token.OPEN_PAREN.text)) {
            throw tokenizer.syntaxError(Messages.format("Incorrect syntax near '{0}'.", new Object[]{token.text}));
         }

         this.parseColumnSubquery(tokenizer, context);
      }

   }

   /**
    * Consumes '(', the column list and ')', then an optional '='; the SELECT must return exactly
    * as many columns, so "(a, b) = SELECT x FROM t" fails on the count, and neither side may use
    * '*' at any position.
    */
   private void parseColumnSubquery(SqlTokenizer tokenizer, SqlContext context) throws Exception {
      tokenizer.advance();
      this.columns = SqlParser.parseColumnList(tokenizer, this);
      tokenizer.expect(Token.CLOSE_PAREN.text);
      if (tokenizer.current().matchesText("=")) {
         tokenizer.advance();
      }

      if (SqlParser.startsSelect(tokenizer)) {
         this.selectSource = SqlParser.parseSelect(tokenizer, context);
         if (this.selectSource.getColumns().size() != this.columns.size()) {
            throw tokenizer.syntaxError(Messages.get("SQL column count does not match."));
         }

         for(int i = 0; i < this.columns.size(); ++i) {
            if (this.columns.get(i).getName().equals("*") || this.selectSource.getColumns().get(i).getName().equals("*")) {
               throw Messages.error("Column name '*' cannot be used for UPDATE-SELECT query.");
            }
         }
      } else {
         // Anything but a SELECT here is refused, not read as an update without values.
         throw tokenizer.syntaxError(Messages.format("Incorrect syntax near '{0}'.", new Object[]{tokenizer.current().text}));
      }

   }

   /**
    * Visits the statement, its table, each column and the criteria even when null, then each FROM
    * table, and last passes the visitor to the select source's own accept.
    */
   @Override
   public void accept(SqlVisitor visitor) throws Exception {
      visitor.visit(this);
      visitor.visit(this.table);
      SqlList list = this.columns;
      int count = list.size();

      for(int i = 0; i < count; ++i) {
         SqlColumn column = (SqlColumn)list.get(i);
         visitor.visit(column);
      }

      visitor.visit(this.criteria);
      if (this.fromTables != null) {
         list = this.fromTables;
         count = list.size();

         for(int j = 0; j < count; ++j) {
            TableRef tableRef = (TableRef)list.get(j);
            visitor.visit(tableRef);
         }
      }

      if (this.selectSource != null) {
         this.selectSource.accept(visitor);
      }

   }

   /**
    * Falls back to the base class's list when no columns were parsed or set.
    */
   @Override
   public SqlList<SqlColumn> getColumns() {
      return this.columns != null ? this.columns : super.getColumns();
   }

   @Override
   public void setColumns(SqlList<SqlColumn> columns) {
      this.columns = columns;
   }

   @Override
   public Criteria getCriteria() {
      return this.criteria;
   }

   @Override
   public void setCriteria(Criteria criteria) {
      this.criteria = criteria;
   }

   @Override
   public void addCriteria(Criteria added) {
      // New criteria are ANDed after the existing ones, so adding b=2 to a=1 gives a=1 AND b=2,
      // with a=1 on the left.
      if (this.criteria == null) {
         this.criteria = added;
      } else {
         this.criteria = new CompoundCriteria(this.criteria, LogicalOperator.And, added);
      }

   }

   public SelectQuery getSelectSource() {
      return this.selectSource;
   }

   public SqlList<TableRef> getFromTables() {
      return this.fromTables;
   }

   public void setFromTables(SqlList<TableRef> fromTables) {
      this.fromTables = fromTables;
   }

   @Override
   public Object clone() {
      UpdateStatement copy = new UpdateStatement(null);
      copy.copyFrom(this);
      return copy;
   }

   @Override
   protected void copyFrom(SqlStatement source) {
      // The source must be an UpdateStatement; each field of this class is cloned, and null stays
      // null.
      super.copyFrom(source);
      UpdateStatement other = (UpdateStatement)source;
      this.selectSource = other.selectSource == null ? null : (SelectQuery)other.selectSource.clone();
      this.columns = other.columns == null ? null : (SqlList)other.columns.clone();
      this.criteria = other.criteria == null ? null : (Criteria)other.criteria.clone();
      this.fromTables = (SqlList)other.fromTables.clone();
      this.assignments = other.assignments == null ? null : (ColumnSet)other.assignments.clone();
   }

   private void parseTableName(SqlTokenizer tokenizer) throws Exception {
      TableRef ref = SqlParser.parseTableRef(tokenizer, this.options);
      // An empty table name is a syntax error; otherwise the name is kept and the table reference
      // is qualified with its catalog and schema, then resolved.
      if (ConfigUtil.isEmpty(ref.getName())) {
         throw tokenizer.syntaxError(Messages.get("Expected table name but statement ended prematurely."));
      } else {
         this.tableName = ref.getName();
         this.table = TableRef.qualify(ref.getCatalog(), ref.getSchema(), this.tableName).resolve();
      }
   }

   /**
    * Reads expressions while a comma follows each one. Each must be a binary '=' with a column on
    * its left, and is stored as a new ColumnRef that carries the right side as its value. "a = 1,
    * b = c + 2 WHERE" yields a and b and stops at WHERE.
    */
   private void parseSetList(SqlTokenizer tokenizer) throws Exception {
      this.columns = new SqlList<>();

      while(true) {
         // Taken before parsing, so the error below names the expression's first token.
         Token token = tokenizer.current();
         SqlExpression expression = SqlParser.parseExpression(tokenizer, this);
         if (expression instanceof BinaryExpression && ((BinaryExpression)expression).getLeft() instanceof ColumnRef) {
            if (((BinaryExpression)expression).getOperator() != ComparisonType.EQUAL) {
               // Other comparisons, such as a < 1, are rejected with the operator named.
               throw tokenizer.syntaxError(Messages.format("Expected '=' but found '{0}'.", new Object[]{((BinaryExpression)expression).getOperatorText()}));
            }

            BinaryExpression binary = (BinaryExpression)expression;
            ColumnRef target = (ColumnRef)binary.getLeft();
            ColumnRef assigned = new ColumnRef(target.getTableName(), target.getName(), binary.getRight());
            this.columns.add(assigned);
            if (tokenizer.current().matchesText(",")) {
               tokenizer.advance();
               continue;
            }
         } else {
            throw tokenizer.syntaxError(Messages.format("Expected column=value expression but found '{0}'.", new Object[]{token.text}));
         }

         return;
      }
   }
}
