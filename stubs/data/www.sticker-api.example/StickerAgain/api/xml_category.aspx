<?xml version="1.0" encoding="utf-8"?>
<Categories>
	<Category>
		<CategoryId>1</CategoryId>
		<CategoryName>Shapes</CategoryName>
	</Category>
	<Category>
		<CategoryId>2</CategoryId>
		<CategoryName>Signs</CategoryName>
	</Category>
</Categories>
