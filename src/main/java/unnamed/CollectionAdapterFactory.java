/*
 * Builds JSON adapters for any type whose raw class is a Collection and returns null for every
 * other type. For a Collection it finds the element type, asks the JsonMapper for that element's
 * adapter, and gets a way to create the collection from the InstanceFactoryProvider.
 * CollectionTypeAdapter then reads a JSON array into a newly built collection one element at a
 * time, and writes a collection as an array using the same element adapter.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Collection;

public final class CollectionAdapterFactory implements JsonTypeAdapterFactory {
    public final InstanceFactoryProvider constructorConstructor;

    private static final class CollectionTypeAdapter<E> extends JsonTypeAdapter<Collection<E>> {
        public final InstanceFactory<? extends Collection<E>> constructor;
        public final JsonTypeAdapter<E> elementTypeAdapter;

        public CollectionTypeAdapter(JsonMapper context, Type elementType, JsonTypeAdapter<E> elementTypeAdapter, InstanceFactory<? extends Collection<E>> constructor) {
            // The element adapter is wrapped in RuntimeTypeWrapper together with the declared
            // element type.
            this.elementTypeAdapter = new RuntimeTypeWrapper<>(context, elementTypeAdapter, elementType);
            this.constructor = constructor;
        }

        @Override
        public Collection<E> read(JsonInput in) {
            if (in.peek() == JsonTokenType.NULL) {
                in.nextNull();
                return null;
            }
            // A new collection is created for each read, so results never share storage.
            Collection<E> collection = this.constructor.construct();
            in.beginArray();
            while (in.hasNext()) {
                // Whatever the element adapter returns is added, null included.
                collection.add(this.elementTypeAdapter.read(in));
            }
            in.endArray();
            return collection;
        }

        @Override
        public void write(JsonOutput out, Collection<E> collection) throws IOException {
            // A null collection is written as JSON null, the counterpart of the null check in
            // read.
            if (collection == null) {
                out.nullValue();
                return;
            }
            out.beginArray();
            for (E element : collection) {
                this.elementTypeAdapter.write(out, element);
            }
            out.endArray();
        }
    }

    public CollectionAdapterFactory(InstanceFactoryProvider constructorConstructor) {
        this.constructorConstructor = constructorConstructor;
    }

    @Override
    public <T> JsonTypeAdapter<T> create(JsonMapper gson, TypeDescriptor<T> typeToken) {
        Type type = typeToken.getType();
        Class<? super T> rawType = typeToken.getRawType();
        if (!Collection.class.isAssignableFrom(rawType)) {
            return null;
        }
        // For List<String>, elementType is String.
        Type elementType = TypeUtils.getCollectionElementType(type, rawType);
        // Raw construction: the element type's adapter and the collection factory are combined
        // without generic checks.
        return new CollectionTypeAdapter(gson, elementType, gson.getAdapter(TypeDescriptor.get(elementType)), this.constructorConstructor.get(typeToken));
    }
}
